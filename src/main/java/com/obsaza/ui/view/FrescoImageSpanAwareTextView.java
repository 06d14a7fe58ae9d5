/*
 * Keeps FrescoImageSpan objects in the text bound to this view. Window attach and the end of a
 * temporary detach call attachImageSpans, while window detach and the start of a temporary detach
 * call detachImageSpans. verifyDrawable also accepts span drawables. Both helpers scan the whole
 * text only when it is Spanned, and plain text is left untouched.
 */
package com.obsaza.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obsaza.util.markdown.FrescoImageSpan;

/**
 *  This is necessary to support spannables that may contain FrescoImageSpans as the TextView
 *  needs to inform those ImageSpans when it is detached and attached from the window.
 */
public class FrescoImageSpanAwareTextView extends TextView {
    public FrescoImageSpanAwareTextView(Context context) {
        this(context, null);
    }

    public FrescoImageSpanAwareTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrescoImageSpanAwareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void forceLayout() {
        super.forceLayout();
        // Feeding the current text back through setText makes TextView process it again, spans
        // included, after each forced layout.
        setText(getText());
    }

    @Override
    public final void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        attachImageSpans();
    }

    @Override
    public final void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        detachImageSpans();
    }

    /**
     * The super check only knows the view's own drawables, so span drawables are matched here by
     * identity against each span's top-level Drawable; without that, invalidation from a span
     * image would be ignored and it would not redraw.
     */
    @Override
    protected final boolean verifyDrawable(Drawable who) {
        boolean result = super.verifyDrawable(who);
        if (!result && getText() instanceof Spanned) {
            FrescoImageSpan[] spans = ((Spanned) getText()).getSpans(0, getText().length(), FrescoImageSpan.class);
            for (FrescoImageSpan span : spans) {
                if (span.getDraweeHolder().getTopLevelDrawable() == who) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachImageSpans();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachImageSpans();
    }

    private void attachImageSpans() {
        if (getText() instanceof Spanned) {
            Spanned sp = (Spanned) getText();
            int textLength = getText().length();
            FrescoImageSpan[] spans = sp.getSpans(0, textLength, FrescoImageSpan.class);
            for(FrescoImageSpan s : spans) {
                // The view is set before onAttach, so the span already has its TextView when
                // attach logic runs.
                s.setTextView(this);
                s.onAttach();
            }
        }
    }

    private void detachImageSpans() {
        if (getText() instanceof Spanned) {
            Spanned s = (Spanned) getText();
            FrescoImageSpan[] spans = s.getSpans(0, getText().length(), FrescoImageSpan.class);
            for(FrescoImageSpan span : spans) {
                // This is the reverse order: onDetach runs while the span still holds the view,
                // and only afterwards is the reference cleared.
                span.onDetach();
                span.setTextView(null);
            }
        }
    }
}
