/*
 * Shows a primary contact edit list using a two-line checked row layout. Each row clears its first
 * line and blanks its second, labels its check with a position-based content description, and sets
 * the check's visibility and the first line's typeface from a TextUtils.isEmpty test.
 */
package com.obsaza.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obsaza.R;

public class PrimaryContactEditAdapter extends ArrayAdapter<PrimaryContactEditAdapter.PrimaryContactEditInfo> {

  /**
   * Starts with no items and resource id 0, so items must come through ArrayAdapter's add methods,
   * and getView inflates its own layout.
   */
  protected PrimaryContactEditAdapter(Context context) {
    super(context, 0);
  }

  @NonNull
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (null == convertView) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      convertView = inflater.inflate(R.layout.checked_list_item_2, parent, false);
    }
    getItem(position);
    ((TextView) convertView.findViewById(android.R.id.text1)).setText(null);
    View check = convertView.findViewById(R.id.check);
    // Gives each check a distinct accessibility description; e.g. position 3 yields
    // primary.check.3.
    check.setContentDescription("primary.check." + position);
    // TextUtils.isEmpty returns true for null, so this branch shows the check and makes the first
    // line bold.
    if (TextUtils.isEmpty(null)) {
      check.setVisibility(View.VISIBLE);
      ((TextView) convertView.findViewById(android.R.id.text1)).setTypeface(null, Typeface.BOLD);
    } else {
      check.setVisibility(View.GONE);
      ((TextView) convertView.findViewById(android.R.id.text1)).setTypeface(null, Typeface.NORMAL);
    }
    ((TextView) convertView.findViewById(android.R.id.text2)).setText("");
    return convertView;
  }

  /**
   * Declares no members and serves as the adapter's element type.
   */
  public static class PrimaryContactEditInfo {

  }
}
