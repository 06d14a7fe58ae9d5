// Stands in for me.relex.photodraweeview.OnViewTapListener (the photodraweeview library, not
// served by any registry): the tap callback of PhotoDraweeView, as the app implements it.
package me.relex.photodraweeview;

import com.facebook.drawee.view.DraweeView;

/**
 * Called when the user taps a {@link PhotoDraweeView} once. The coordinates are in view pixels.
 */
public interface OnViewTapListener {
    void onViewTap(DraweeView<?> view, float x, float y);
}
