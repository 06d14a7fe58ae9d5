/*
 * Handles long clicks on list items for two fragments, with kind choosing the behavior. Kind 0
 * hands the item to the chat roster child fragment to toggle its selection. Any other kind copies
 * a fixed version string and shows a confirmation toast, but only for the help list row at
 * position 5.
 */
package com.obsaza.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obsaza.R;

/**
 * Long-click listener shared by the chat roster child list (kind 0) and the help screen,
 * where a long click on the version row copies the version to the clipboard.
 */
public final class HelpVersionLongClickListener implements AdapterView.OnItemLongClickListener {
    public final int kind;
    public final BaseFragment fragment;

    public HelpVersionLongClickListener(BaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                // For kind 0 the fragment must really be a ChatRosterChildFragment, and the value
                // it returns decides whether the long click is consumed.
                return ChatRosterChildFragment.toggleItemSelection((ChatRosterChildFragment) this.fragment, parent, position);
            default:
                Activity activity = ((HelpFragment) this.fragment).getActivity();
                // A detached fragment has no activity, so the click is left unconsumed; position 5
                // is the only row that reacts.
                if (activity != null && position == 5) {
                    // The same text serves as both the clip label and the copied content.
                    ClipData clip = ClipData.newPlainText("20250611.131", "20250611.131");
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, R.string.help_version_longclick_toast, Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Returning false leaves other rows to the list's normal long-click handling.
                return false;
        }
    }
}
