/*
 * Shows a loaded map bitmap in a PinchableImageView, overlays a marker image at the LocationView's
 * marker position, then hides the progress view whether or not a marker was drawn.
 */
package com.obsaza.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obsaza.R;
import com.obsaza.ui.widget.PinchableImageView;

public final class LocationMarkerRunnable implements Runnable {
  public final LocationView view;
  public final PinchableImageView imageView;
  public final Bitmap bitmap;

  public LocationMarkerRunnable(LocationView view, PinchableImageView imageView, Bitmap bitmap) {
    super();
    this.view = view;
    this.imageView = imageView;
    this.bitmap = bitmap;
  }

  @Override
  public final void run() {
    LocationView view = this.view;
    imageView.setImageBitmap(bitmap);
    LocationView locationView = view;
    // only draw the marker overlay when a marker position is known
    if (LocationView.getMarkerX(locationView) != 0.0F || LocationView.getMarkerY(locationView) != 0.0F) {
      Drawable marker = ContextCompat.getDrawable(LocationView.getActivityContext(locationView), R.drawable.ic_gcloud_marker_offwhite_24dp);
      Bitmap markerBitmap;
      if (marker instanceof BitmapDrawable) {
        markerBitmap = ((BitmapDrawable) marker).getBitmap();
      } else {
        // Non-bitmap drawables such as vectors are rasterized into a new ARGB_8888 bitmap; sizes
        // of zero or less become 1, since Bitmap.createBitmap rejects them.
        int intrinsicWidth = marker.getIntrinsicWidth();
        int width = intrinsicWidth <= 0 ? 1 : intrinsicWidth;
        int intrinsicHeight = marker.getIntrinsicHeight();
        markerBitmap = Bitmap.createBitmap(width, intrinsicHeight > 0 ? intrinsicHeight : 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(markerBitmap);
        marker.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        marker.draw(canvas);
      }
      float markerX = LocationView.getMarkerX(locationView);
      float markerY = LocationView.getMarkerY(locationView);
      // The offsets anchor the marker's bottom centre on the point: a 48x48 px marker gives
      // offsets -24 and -48.
      int offsetX = -marker.getIntrinsicWidth() / 2;
      int offsetY = -marker.getIntrinsicHeight();
      imageView.setOverlayImage(markerBitmap, markerX, markerY, offsetX, offsetY);
      // invalidate() forces a redraw so the new overlay appears.
      imageView.invalidate();
    }
    locationView.findViewById(R.id.progress).setVisibility(View.GONE);
  }
}
