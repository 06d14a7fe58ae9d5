package com.obsaza.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose image starts fitted and centred and can then be pinch-zoomed (up to 5x the
 * fitted size) and dragged. An overlay bitmap (a marker) can be pinned to a point of the image: it
 * follows that point while the image moves, keeps its own size, and is shifted by a fixed pixel
 * offset from the point.
 */
public class PinchableImageView extends ImageView {
    private static final float MAX_ZOOM = 5.0f;

    private final Matrix imageMatrix = new Matrix();
    private final float[] point = new float[2];
    private float fitScale = 1f;
    private Bitmap overlayImage;
    private float overlayX;
    private float overlayY;
    private int overlayOffsetX;
    private int overlayOffsetY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchableImageView(Context context) {
        super(context);
        init(context);
    }

    public PinchableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinchableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, scale * detector.getScaleFactor()));
                imageMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                imageMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    /**
     * Pins overlay to the image point (x, y), in the image's own pixels. The overlay's top left
     * corner is drawn offsetX, offsetY screen pixels from that point.
     */
    public void setOverlayImage(Bitmap overlay, float x, float y, int offsetX, int offsetY) {
        overlayImage = overlay;
        overlayX = x;
        overlayY = y;
        overlayOffsetX = offsetX;
        overlayOffsetY = offsetY;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Scales the image to fit the view and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        fitScale = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        imageMatrix.reset();
        imageMatrix.postScale(fitScale, fitScale);
        imageMatrix.postTranslate((viewWidth - imageWidth * fitScale) / 2f, (viewHeight - imageHeight * fitScale) / 2f);
        setImageMatrix(imageMatrix);
    }

    /**
     * Keeps the zoomed image from being dragged away from the view: along each axis an image larger
     * than the view covers it, and a smaller one stays centred.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx;
        if (bounds.width() <= viewWidth) {
            dx = (viewWidth - bounds.width()) / 2f - bounds.left;
        } else {
            dx = bounds.left > 0 ? -bounds.left : (bounds.right < viewWidth ? viewWidth - bounds.right : 0);
        }
        float dy;
        if (bounds.height() <= viewHeight) {
            dy = (viewHeight - bounds.height()) / 2f - bounds.top;
        } else {
            dy = bounds.top > 0 ? -bounds.top : (bounds.bottom < viewHeight ? viewHeight - bounds.bottom : 0);
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlayImage != null && getDrawable() != null) {
            point[0] = overlayX;
            point[1] = overlayY;
            imageMatrix.mapPoints(point);
            canvas.drawBitmap(overlayImage, getPaddingLeft() + point[0] + overlayOffsetX,
                    getPaddingTop() + point[1] + overlayOffsetY, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }
}
