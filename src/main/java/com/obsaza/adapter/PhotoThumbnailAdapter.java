/*
 * Lists photo fields as thumbnails in an ArrayAdapter. The ObjectMapper is injected at the end of
 * the constructor. Each row then parses its field's value as JSON, takes an image URL from
 * ImageUtil and loads it into a Fresco drawee view, reusing a recycled row view when one is given.
 */
package com.obsaza.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.model.Field;
import com.obsaza.util.ImageUtil;
import com.obsaza.util.ViewHolder;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class PhotoThumbnailAdapter extends ArrayAdapter<Field> {
  @Inject
  ObjectMapper objectMapper;

  private LayoutInflater inflater;

  public PhotoThumbnailAdapter(final Context context, final List<Field> fields) {
    // Resource id 0 is passed because getView inflates its own layout instead of relying on
    // ArrayAdapter's default row creation.
    super(context, 0, fields);
    inflater = LayoutInflater.from(context);
    Resources resources = context.getResources();
    int requestedDimension = (int) resources
        .getDimension(R.dimen.thumbnail_photo_size);
    OSApp.getInstance().getDependencyInjector().getComponentModel().requireSessionProvisionComponent().inject(this);
  }

  @Override
  @NonNull
  public View getView(final int position, View convertView, final ViewGroup parent) {
    // Inflates a new row only when there is no recycled view; a recycled row keeps its earlier
    // image until a new URI is set.
    if (null == convertView) {
      convertView = inflater.inflate(R.layout.thumbnail_photo, parent, false);
    }

    // On a JSON or I/O failure the stack trace is printed and the row is returned without a new
    // image URI.
    try {
      Field item = getItem(position);
      String url = ImageUtil.selectLargestImageUrl(objectMapper.readTree(item.getValue()));
      ((SimpleDraweeView) ViewHolder.findView(R.id.photo, convertView)).setImageURI(
          Uri.parse(url));

    } catch (JsonProcessingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return convertView;
  }
}
