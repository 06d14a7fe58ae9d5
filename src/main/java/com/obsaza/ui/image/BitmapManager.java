package com.obsaza.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.util.ImageUtil;
import com.obsaza.util.Theme;

/**
 * The BitmapManager handles loading information in from a URI and displaying it on the screen in a drawee view.
 */
public class BitmapManager
{
    private Context context;

    private final ObjectMapper objectMapper;

    BitmapManager( Context context, ObjectMapper objectMapper )
    {
        this.context = context;
        this.objectMapper = objectMapper;
        float density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Load information from the given URL and display it in the given drawee view.
     *
     * @param imageUrl The URL to load an image from.
     * @param mainDv The draweeview the data has to be displayed in.
     * @param addTag Whether the person shown is deleted, which the image is tagged with.
     */
    public final void loadImage( String imageUrl, SimpleDraweeView mainDv, boolean addTag )
    {
        loadImage( imageUrl, mainDv, addTag ? BitmapUtils.TagType.Deleted : null );
    }

    private void loadImage( String imageUrl, SimpleDraweeView mainDv, final BitmapUtils.TagType tagType )
    {
        // A null or empty URL clears the view and returns before any request is built, so nothing
        // is fetched.
        if ( Strings.isNullOrEmpty( imageUrl ) )
        {
            mainDv.setImageURI( (String)null );
            return;
        }

        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource( Uri.parse( imageUrl ) );

        if ( tagType != null )
        {
            // The overlay is only added with a tag type; otherwise the image is shown as
            // fetched.
            imageRequestBuilder.setPostprocessor( new BasePostprocessor()
            {
                @Override
                public void process( Bitmap bmp )
                {
                    Context context = BitmapManager.this.context;

                    final BitmapUtils.TagType type = tagType;

                    Theme theme = OSApp.getInstance().getDependencyInjector().getComponentModel().getAppComponent().getThemeProvider().getThemeInUse();
                    //draw a transparent overlay over the existing image
                    Canvas canvas = new Canvas( bmp );
                    // Clears the bitmap and redraws a copy of it with alpha 100 of 255 to give the
                    // semi-transparent overlay.
                    Bitmap source = bmp.copy( bmp.getConfig(), false );
                    bmp.eraseColor( Color.TRANSPARENT );
                    canvas.drawBitmap( source, new Rect( 0, 0, bmp.getWidth(), bmp.getHeight() ), new Rect( 0, 0, bmp.getWidth(), bmp.getHeight() ),
                        new Paint( Paint.ANTI_ALIAS_FLAG )
                        {
                            {
                                setAlpha( 100 );
                            }
                        } );

                    //create the text we are drawing to the canvas
                    final Paint tagPaint = new Paint( Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG );
                    final Paint boundPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
                    String text;
                    if ( BitmapUtils.TagType.Deleted.equals( type ) )
                    {
                        text = context.getString( R.string.user_deleted_banner );
                        tagPaint.setColor( context.getResources().getColor( theme.getThemeProfileAttentionColor() ) );
                        boundPaint.setColor( context.getResources().getColor( theme.getThemeProfileAttentionColor() ) );
                    }
                    else
                    {
                        text = context.getString( R.string.user_inactive_banner );
                        tagPaint.setColor( context.getResources().getColor( theme.getThemeProfileBlueColor() ) );
                        boundPaint.setColor( context.getResources().getColor( theme.getThemeProfileBlueColor() ) );
                    }

                    // Text size is 20% of the bitmap height, so the tag scales with the image: a
                    // 200px bitmap gets 40px text.
                    float size = bmp.getHeight() * 0.2f;

                    tagPaint.setTextAlign( Paint.Align.CENTER );
                    tagPaint.setStyle( Paint.Style.FILL );
                    tagPaint.setTextSize( size );

                    //get dimensions of the text to be displayed so center it and create ovals that extend beyond it
                    Rect textBounds = new Rect();
                    tagPaint.getTextBounds( text, 0, text.length(), textBounds );
                    int height = textBounds.bottom - textBounds.top;
                    // Example for a 200px bitmap and text 30px tall with bounds bottom 8: txtY =
                    // (200 - 30) / 4 + 8 = 50, so the baseline sits at 200 - 50 = 150.
                    int txtY = ( (int)( bmp.getHeight() - height ) / 4 ) + textBounds.bottom;
                    // The outline band runs from 3px above the text box to 3px past bitmap height
                    // minus text height. Continuing the example: 117 to 173.
                    int outlineStart = bmp.getHeight() - txtY - height - 3;
                    int outlineEnd = bmp.getHeight() - height + 3;
                    // The filled band is 1px inside the outline on every side, 118 to 172 in the
                    // example, so a thin outline shows around it.
                    int tagStart = bmp.getHeight() - txtY - height - 2;
                    int tagEnd = bmp.getHeight() - height + 2;

                    //draw two overlapping rounded rectangles and the text itself
                    boundPaint.setStrokeWidth( 3 );
                    // The corner radius equals the text height, which makes the band ends round.
                    canvas.drawRoundRect(
                        new RectF( 1, outlineStart, bmp.getWidth() - 1, outlineEnd ), // specify the size of the rectangle
                        height, // x radius for the rounded corners
                        height, // y radius for the rounded corners
                        boundPaint // your paint object
                    );
                    // Fill colour is set after the outline is drawn, so the second rectangle
                    // paints over the inside of the first.
                    boundPaint.setColor( theme.getThemeWhite() );
                    boundPaint.setStyle( Paint.Style.FILL );
                    canvas.drawRoundRect(
                        new RectF( 2, tagStart, bmp.getWidth() - 2, tagEnd ), // specify the size of the rectangle
                        height, // x radius for the rounded corners
                        height, // y radius for the rounded corners
                        boundPaint // your paint object
                    );

                    // Drawn last so the text sits on top of both rectangles. CENTER alignment puts
                    // it at half the bitmap width.
                    canvas.drawText( text, bmp.getWidth()/2, bmp.getHeight() - txtY, tagPaint );


                }

                @Override
                public CacheKey getPostprocessorCacheKey()
                {
                    // The key names only the tag type, not the drawing, so if the overlay drawing
                    // changes, this key has to change too. Otherwise cached postprocessed images
                    // keep the old overlay.
                    return new SimpleCacheKey( tagType.name() );
                }

                @Override
                public String getName()
                {
                    return "TagOverlay";
                }
            } );
        }

        // Passing the view's current controller lets Fresco reuse it instead of creating a new one
        // for every load.
        AbstractDraweeControllerBuilder draweeBuilder = Fresco.newDraweeControllerBuilder()
            .setImageRequest( imageRequestBuilder.build() )
            .setOldController( mainDv.getController() )
            .setControllerListener( null );

        mainDv.setController( draweeBuilder.build() );
    }

    /**
     * Picks a URL for targetSize from the JSON image set and loads it, tagged deleted when
     * shouldNormalize is set, else inactive when isCircle is set.
     */
    public final void loadProcessedImage( String imageSet, SimpleDraweeView view,
        int targetSize, boolean isCircle, boolean shouldNormalize )
    {
        String imageUrl = null;
        try
        {
            imageUrl = imageSet == null ? null : ImageUtil.selectImageUrlFromJson( context,
                objectMapper, imageSet, targetSize );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        // Covers a null image set, a failed selection and an empty result.
        if ( TextUtils.isEmpty( imageUrl ) )
        {
            view.setImageURI( (String)null );
        }
        else
        {
            loadImage( imageUrl, view, shouldNormalize ? BitmapUtils.TagType.Deleted : isCircle ? BitmapUtils.TagType.Inactive : null );
        }
    }
}
