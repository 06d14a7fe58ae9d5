/*
 * Pages through photo fields in a ViewPager, inflating one page per field. Each page parses its
 * field's value as JSON with the injected ObjectMapper, asks ImageUtil for an image URL sized
 * against the screen's larger side, and shows it in a zoomable photo view with the field's label
 * as caption. instantiateItem returns the page view itself, which lets isViewFromObject compare by
 * identity and destroyItem remove it directly.
 */
package com.obsaza.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.activity.PhotoGallery;
import com.obsaza.model.Field;
import com.obsaza.util.ImageUtil;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoAdapter extends PagerAdapter {
  /**
   * Set by the injection call at the end of the constructor and null before then, so no page can
   * be built earlier.
   */
  @Inject
  ObjectMapper objectMapper;

  private List<Field> fields;
  private LayoutInflater inflater;
  private int maxDimension;
  private PhotoGallery gallery;

  public PhotoAdapter(final PhotoGallery gallery, final List fields) {
    inflater = LayoutInflater.from(gallery);
    this.gallery = gallery;
    // Takes the larger screen side; e.g. a 1080 by 1920 display gives 1920 whichever way it is
    // held.
    maxDimension = Math.max(
        gallery.getResources().getDisplayMetrics().widthPixels,
        gallery.getResources().getDisplayMetrics().heightPixels);
    this.fields = fields;
    OSApp.getInstance().getDependencyInjector().getComponentModel().requireSessionProvisionComponent().inject(this);
  }

  @Override
  public void destroyItem(final ViewGroup container, final int position, final Object object) {
    container.removeView((View) object);
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {
    // Inflated without attaching because the page is added to the container explicitly below.
    View imageLayout = inflater.inflate(R.layout.photo_gallery_element, container, false);

    PhotoDraweeView photoView = (PhotoDraweeView) imageLayout
        .findViewById(R.id.photo);
    final ProgressBar progressBar = (ProgressBar) imageLayout
        .findViewById(R.id.progress);

    TextView captionView = (TextView) imageLayout.findViewById(R.id.caption);
    Field field = fields.get(position);
    // If parsing fails, the trace is printed and the photo URI stays unset, but the caption is
    // still filled and the page still added.
    try {
      JsonNode fieldValue = objectMapper.readTree(field.getValue());
      String url = ImageUtil.selectImageUrl(gallery, fieldValue, maxDimension);
      photoView.setPhotoUri(Uri.parse(url));
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (!TextUtils.isEmpty(field.getLabelKey())) {
      captionView.setText(field.getLabelKey());
    } else {
      // INVISIBLE rather than GONE keeps the caption's space in the layout when the label is null
      // or empty.
      captionView.setVisibility(View.INVISIBLE);
    }

    container.addView(imageLayout);
    return imageLayout;
  }

  @Override
  public boolean isViewFromObject(final View view, final Object object) {
    return view == object;
  }

  @Override
  public int getCount() {
    // A null list counts as zero pages.
    return fields != null ? fields.size() : 0;
  }
}
