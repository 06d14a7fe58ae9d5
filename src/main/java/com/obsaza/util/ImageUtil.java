/*
 * Turns a thumbnail into a tap target that opens the full image in a zoomable view, growing it
 * from the thumbnail's spot, and animates it back on close. showImage picks the image URL whose
 * x-prefixed width key is nearest the photo view's width, prefetches it, and installs a click
 * listener. Each click loads that URL, works out the start bounds and scale, and hands them to a
 * shared AnimatedZoomableImageCloser. The host is reached only through a weak reference; it
 * receives the closer on open and is told on close. The thumbnail's view tag holds the running
 * AnimatorSet so that a later open or close can cancel it first.
 */
package com.obsaza.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.callback.CallbackAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImageUtil {

    /** Sets up the thumbnail to open the best-fitting image in a zoomable view when clicked. */
    public static void showImage(
            final ObjectMapper objectMapper,
            final ZoomableImageHost host,
            final SimpleDraweeView thumbnailView,
            final PhotoDraweeView photoView,
            final String sourceJson) {

        try {
            // Turns the photo view's measured pixel width into dp, which selectImageUrl converts
            // back to pixels. For example, 1080 px at density 3.0 gives 360 dp and then 1080 px
            // again. A photo view not yet measured gives 0.
            final String imageUrl = selectImageUrlFromJson(thumbnailView.getContext(),
                objectMapper, sourceJson, Math.round(photoView.getMeasuredWidth()
                    / thumbnailView.getContext().getResources().getDisplayMetrics().density));

            ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
            ImageRequest imageRequest = null;
            // Leaves imageRequest null when there is no URL or Uri.parse returns null.
            if (imageUrl != null && imageUrl.length() > 0) {
                Uri uri = Uri.parse(imageUrl);
                imageRequest = (uri != null ? ImageRequestBuilder.newBuilderWithSource(uri).build() : null);
            }

            // Warms the bitmap cache when the listener is set up, so the first click can show the
            // image sooner.
            imagePipeline.prefetchToBitmapCache(imageRequest, null);

            // The click listener and closer reach the host only weakly, so they do not keep it
            // reachable. Each use checks for null.
            final WeakReference<ZoomableImageHost> reference =
                new WeakReference<ZoomableImageHost>(host);

            // One closer serves every click on this thumbnail. Its start bounds and scale are
            // overwritten on each open.
            final AnimatedZoomableImageCloser closer =
                new AnimatedZoomableImageCloser(reference, thumbnailView, photoView);

            thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no source JSON or no image URL, clicks do nothing.
                    if (TextUtils.isEmpty(sourceJson) || TextUtils.isEmpty(imageUrl)) {
                        return;
                    }

                    // A running open or close animation is cancelled first. Cancelling a close
                    // fires its cancel listener, which restores the thumbnail and hides the photo
                    // view before this click shows it again.
                    if (thumbnailView.getTag() instanceof AnimatorSet) {
                        ((AnimatorSet) thumbnailView.getTag()).cancel();
                        thumbnailView.setTag(null);
                    }

                    ZoomableImageHost zoomableImageHost = reference.get();
                    if (zoomableImageHost != null) {
                        zoomableImageHost.setCloser(closer);
                    }

                    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                    controllerBuilder.setUri(Uri.parse(imageUrl));
                    controllerBuilder.setAutoPlayAnimations(true);
                    // Both intermediate and final images enable the drawee matrix and pass their
                    // pixel size to photoView.update. Either failure callback disables the matrix.
                    controllerBuilder.setControllerListener(new BaseControllerListener() {
                        @Override
                        public void onFinalImageSet(String id, Object imageInfo,
                            Animatable animatable) {
                            ImageInfo info = (ImageInfo)imageInfo;
                            if (info != null) {
                                photoView.setEnableDraweeMatrix(true);
                                int actualWidth = info.getWidth();
                                int actualHeight = info.getHeight();
                                photoView.update(actualWidth, actualHeight);
                            }
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            photoView.setEnableDraweeMatrix(false);
                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {
                            photoView.setEnableDraweeMatrix(false);
                        }

                        @Override
                        public void onIntermediateImageSet(String id, Object imageInfo) {
                            ImageInfo info = (ImageInfo)imageInfo;
                            if (info != null) {
                                photoView.setEnableDraweeMatrix(true);
                                int actualWidth = info.getWidth();
                                int actualHeight = info.getHeight();
                                photoView.update(actualWidth, actualHeight);
                            }
                        }
                    });
                    AbstractDraweeController draweeController = controllerBuilder.build();
                    photoView.setController(draweeController);
                    // A pivot at the top-left corner makes scaling keep the view's x/y corner
                    // fixed, so animating x, y and scale together lines the photo up with the
                    // thumbnail.
                    photoView.setPivotX(0);
                    photoView.setPivotY(0);
                    // Makes the thumbnail's image invisible while the photo view covers it. The
                    // closer sets it back to 255.
                    thumbnailView.setImageAlpha(0);
                    photoView.setVisibility(View.VISIBLE);

                    Rect startBounds = new Rect();
                    Rect finalBounds = new Rect();
                    Point globalOffset = new Point();
                    // Both rectangles are taken in global coordinates and then shifted by the
                    // parent's global offset, so they share the parent's coordinate space used by
                    // the x and y properties.
                    thumbnailView.getGlobalVisibleRect(startBounds);
                    ((View)photoView.getParent()).getGlobalVisibleRect(finalBounds, globalOffset);
                    startBounds.offset(-globalOffset.x, -globalOffset.y);
                    finalBounds.offset(-globalOffset.x, -globalOffset.y);

                    float startScale;
                    RectF rect = new RectF();
                    thumbnailView.getHierarchy().getActualImageBounds(rect);

                    // Shrinks the start bounds to the image actually drawn inside the thumbnail,
                    // centred. For a 200x200 view at (100,300) showing a 200x150 image,
                    // heightPadding is 50, so top becomes 325 and bottom 475.
                    float widthPadding = startBounds.width() - rect.width();
                    float heightPadding = startBounds.height() - rect.height();
                    startBounds.offset(
                            Math.round(widthPadding / 2),
                            Math.round(heightPadding / 2));
                    startBounds.right = (int) (startBounds.right - widthPadding);
                    startBounds.bottom = (int) (startBounds.bottom - heightPadding);

                    float finalBoundsRatio = (float) finalBounds.width() / finalBounds.height();
                    float startBoundsRatio =
                        (float) startBounds.width() / startBounds.height();

                    // Grows the start bounds along one axis so they have the final bounds' aspect
                    // ratio. For final 1080x1920 (0.5625) and start 200x150 (1.33), the else
                    // branch gives startScale 200/1080 ≈ 0.185 and startHeight ≈ 355.6.
                    // deltaHeight is then ≈ 102.8, so top 325 becomes 222 and bottom 475 becomes
                    // 577 after truncation.
                    if(finalBoundsRatio > startBoundsRatio) {
                        startScale = (float) startBounds.height() / finalBounds.height();
                        float startWidth = startScale * finalBounds.width();
                        float deltaWidth = (startWidth - startBounds.width()) / 2;
                        startBounds.left = (int)(startBounds.left - deltaWidth);
                        startBounds.right = (int)(startBounds.right + deltaWidth);
                    } else {
                        startScale = (float) startBounds.width() / finalBounds.width();
                        float startHeight = startScale * finalBounds.height();
                        float deltaHeight = (startHeight - startBounds.height()) / 2;
                        startBounds.top = (int)(startBounds.top - deltaHeight);
                        startBounds.bottom = (int) (startBounds.bottom + deltaHeight);
                    }

                    // The closer keeps these values to run the same motion in reverse.
                    closer.setStartBounds(startBounds);
                    closer.setStartScaleFinal(startScale);

                    AnimatorSet set = new AnimatorSet();
                    // Moves the photo view from the thumbnail's corner to the parent's corner
                    // while scaling it from startScale up to full size, all in parallel.
                    set
                        .play(ObjectAnimator.ofFloat(photoView, "x",
                            startBounds.left, finalBounds.left))
                        .with(ObjectAnimator.ofFloat(photoView, "y",
                            startBounds.top, finalBounds.top))
                        .with(ObjectAnimator.ofFloat(photoView, "scaleX", startScale, 1f))
                        .with(ObjectAnimator.ofFloat(photoView, "scaleY", startScale, 1f));
                    // Uses the platform's short animation duration, and the closer does too.
                    set.setDuration(
                        thumbnailView.getContext()
                            .getResources()
                            .getInteger(android.R.integer.config_shortAnimTime));
                    set.setInterpolator(new DecelerateInterpolator());
                    // Clears the tag once the animation ends or is cancelled, so a finished set is
                    // never cancelled later.
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animator) {
                            thumbnailView.setTag(null);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            thumbnailView.setTag(null);
                        }
                    });

                    set.start();
                    // Storing the set on the thumbnail lets the next click or close() find and
                    // cancel it.
                    thumbnailView.setTag(set);

                    // Registers a tap listener on the photo view that is built from the closer and
                    // the photo view.
                    photoView.setOnViewTapListener(
                        new CallbackAdapter(8, closer, photoView));
                }
            });
        } catch (JsonProcessingException jsonProcessingException) {
            jsonProcessingException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    public interface ScaledImageChoice {
        int getScaledImageDimension();
    }

    /**
     * Scans top-level keys of the form "x<width>" and returns the URL of the one whose width is
     * nearest maxDpWidth converted to pixels. For 360 dp at density 2.0 (720 px), keys x480, x800
     * and x1080 give differences 240, 80 and 360, so x800 is chosen. It returns null when no key
     * starts with "x".
     */
    public static String selectImageUrl(Context context, JsonNode rootNode, int maxDpWidth) {
        if (rootNode == null) {
            return null;
        }

        int maxPxWidth = (int) (maxDpWidth * context.getResources().getDisplayMetrics().density);
        int bestFitImageWidth = Integer.MAX_VALUE;

        String bestFitImageUrl = null;
        Iterator<String> itr = rootNode.fieldNames();
        while (itr.hasNext()) {
            String fieldName = itr.next();
            if (fieldName.startsWith("x")) {
                // The text after "x" must parse as an int, or Integer.parseInt throws.
                int imageWidth = Integer.parseInt(fieldName.substring(1));
                int difference = Math.abs(imageWidth - maxPxWidth);
                // The comparison is strict, so when two widths are equally near, the one met first
                // in field order wins.
                if (difference < bestFitImageWidth) {
                    bestFitImageWidth = difference;
                    bestFitImageUrl = rootNode.path(fieldName).asText();
                }
            }
        }
        return bestFitImageUrl;
    }

    /**
     * Parses the JSON string into a tree and delegates to selectImageUrl. An empty or null string
     * returns null without parsing.
     */
    public static String selectImageUrlFromJson(
            Context context,
            ObjectMapper objectMapper,
            final String sourceJson,
            int maxDpWidth)
            throws JsonProcessingException, IOException {
        if (TextUtils.isEmpty(sourceJson)){
            return null;
        }

        //parse the json to get through image urls
        return selectImageUrl(context, objectMapper.readTree(sourceJson), maxDpWidth);
    }

    /**
     * Returns the URL of the x-prefixed key with the smallest numeric width, or null if there is
     * none. For x480 and x1080 it picks x480. A null rootNode is not checked.
     */
    public static String selectLargestImageUrl(JsonNode rootNode) {
        int bestFitImageWidth = Integer.MAX_VALUE;
        String bestFitImageUrl = null;
        Iterator<String> itr = rootNode.fieldNames();
        while (itr.hasNext()) {
            String fieldName = itr.next();
            if (fieldName.startsWith("x")) {
                int imageWidth = Integer.parseInt(fieldName.substring(1));
                if (imageWidth < bestFitImageWidth) {
                    bestFitImageWidth = imageWidth;
                    bestFitImageUrl = rootNode.path(fieldName).asText();
                }
            }
        }
        return bestFitImageUrl;
    }

    /**
     * The button must already have a background, whose alpha is zeroed before the ripple drawable
     * replaces it.
     */
    public static void setRippleBackground(Context context, ImageButton imageButton) {
        if (imageButton == null) {
            return;
        }

        imageButton.getBackground().setAlpha(0);
        imageButton.setBackground(context.getDrawable(R.drawable.icon_ripple));
    }

    /**
     * The host receives the closer on every open, and onClosed is called at the start of each
     * close.
     */
    public interface ZoomableImageHost {
        void setCloser(ZoomableImageCloser zoomableImageCloser);
        void onClosed();
    }

    public interface ZoomableImageCloser {
        void close();
    }

    /**
     * Runs the open animation in reverse. close() reads startBounds and startScale, so the
     * thumbnail's click handler must have set them first.
     */
    public static class AnimatedZoomableImageCloser implements ZoomableImageCloser {
        private final WeakReference<ZoomableImageHost> hostRef;
        private final PhotoDraweeView photoView;
        private final SimpleDraweeView thumbnailView;
        private float startScale;
        private Rect startBounds;

        AnimatedZoomableImageCloser(
            WeakReference<ZoomableImageHost> reference,
            SimpleDraweeView thumbnailView,
            PhotoDraweeView photoView) {
            hostRef = reference;
            this.thumbnailView = thumbnailView;
            this.photoView = photoView;
        }

        @Override
        public void close() {
            // The host is told before the animation runs, not when it ends.
            ZoomableImageHost host = hostRef.get();
            if (host != null) {
                host.onClosed();
            }

            SimpleDraweeView thumbnail = thumbnailView;
            // Cancels an open animation still running, so the two sets don't fight over the same
            // properties.
            if (thumbnail.getTag() instanceof AnimatorSet) {
                ((AnimatorSet) thumbnail.getTag()).cancel();
                thumbnail.setTag(null);
            }

            AnimatorSet set = new AnimatorSet();
            AnimatorSet.Builder builder = set.play(
                ObjectAnimator.ofFloat(photoView, "x", startBounds.left));
                builder.with(ObjectAnimator.ofFloat(photoView, "y", startBounds.top));
                builder.with(ObjectAnimator.ofFloat(photoView, "scaleX", startScale));
                builder.with(ObjectAnimator.ofFloat(photoView, "scaleY", startScale));

            set.setDuration(thumbnail.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
            set.setInterpolator(new DecelerateInterpolator());
            // End and cancel both restore full thumbnail opacity, hide the photo view and clear
            // the tag, so an interrupted close still leaves the thumbnail showing.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    getThumbnailView(AnimatedZoomableImageCloser.this).setImageAlpha(255);
                    getPhotoView(AnimatedZoomableImageCloser.this).setVisibility(View.GONE);
                    getThumbnailView(AnimatedZoomableImageCloser.this).setTag(null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    getThumbnailView(AnimatedZoomableImageCloser.this).setImageAlpha(255);
                    getPhotoView(AnimatedZoomableImageCloser.this).setVisibility(View.GONE);
                    getThumbnailView(AnimatedZoomableImageCloser.this).setTag(null);
                }
            });
            set.start();
            thumbnail.setTag(set);
        }

        public boolean isOpen() {
            // Counts as open only while the photo view is VISIBLE, and the close listeners set it
            // to GONE.
            return photoView.getVisibility() == View.VISIBLE;
        }

        public void setStartBounds(Rect startBounds) {
            this.startBounds = startBounds;
        }

        public void setStartScaleFinal(float startScaleFinal) {
            this.startScale = startScaleFinal;
        }

        /**
         * Static accessors that the anonymous listener in close() uses to reach the private views.
         */
        static ImageView getThumbnailView(AnimatedZoomableImageCloser imageCloser) {
            return imageCloser.thumbnailView;
        }

        static ImageView getPhotoView(AnimatedZoomableImageCloser imageCloser) {
            return imageCloser.photoView;
        }
    }
}
