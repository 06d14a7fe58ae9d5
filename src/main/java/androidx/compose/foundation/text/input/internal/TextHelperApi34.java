/*
 * Static wrappers that reach newer Android text and handwriting calls: segment finding over
 * measured text, and handwriting setup on views.
 */
package androidx.compose.foundation.text.input.internal;

import android.text.GraphemeClusterSegmentFinder;
import android.text.SegmentFinder;
import android.text.TextPaint;
import android.widget.EditText;

import com.google.android.material.search.SearchBar;

public final class TextHelperApi34 {
    public static SegmentFinder toSegmentFinder(Object obj) {
        // A non-null object of another type throws ClassCastException; null passes through.
        return (SegmentFinder) obj;
    }

    public static GraphemeClusterSegmentFinder createGraphemeClusterSegmentFinder(CharSequence charSequence, TextPaint textPaint) {
        return new GraphemeClusterSegmentFinder(charSequence, textPaint);
    }

    public static void doNothing() {}

    public static void enableHandwriting(EditText editText) {
        editText.setIsHandwritingDelegate(true);
    }

    public static void setHandwritingOffsets(SearchBar searchBar, float left, float right) {
        // Top and bottom offsets are fixed at zero, so only the horizontal bounds widen.
        searchBar.setHandwritingBoundsOffsets(left, 0.0f, right, 0.0f);
    }
}
