/*
 * Renders one search term as a horizontal row of text bubbles: an optional label bubble followed
 * by a term bubble, both using one shared layout that is 24dp high. SearchTerm holds the raw term
 * string. Its subclasses decide the string form returned by toString and influence which label,
 * text and background setSearchTerm chooses. setSearchTerm rebuilds the children on every call.
 * When removal is allowed, tapping the row fires the registered OnDeleteListener once and then
 * drops it.
 */
package com.obsaza.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaza.R;

import org.parceler.Parcel;

/**
 * A view that represents a search term
 */
public class SearchTermView extends LinearLayout {
    private SearchTerm searchTerm;
    private float density;
    private OnDeleteListener deleteListener;
    /**
     * This one instance is shared by the label and the term child. initView sets its height, so
     * every child that setSearchTerm adds gets the same pixel height.
     */
    LayoutParams termLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public interface OnDeleteListener {
        void onDelete();
    }

    public abstract static class SearchTerm {
        private String term;

        public SearchTerm(String term) {
            this.term = term;
        }

        @Override
        public abstract String toString();

        public String getTerm() {
            return term;
        }
    }

    @Parcel
    public static class DirectedSearchTerm extends SearchTerm {
        private String field;
        private String fieldLabel;
        private boolean isExact;

        public DirectedSearchTerm(String field, String fieldLabel, String term, boolean isExact) {
            super(term);
            this.field = field;
            this.fieldLabel = fieldLabel;
            this.isExact = isExact;
        }

        public String getField() {
            return field;
        }

        public String getFieldLabel() {
            return fieldLabel;
        }

        public boolean getIsExact() {
            return isExact;
        }

        @Override
        public String toString() {
            // For field "author" and term "Smith", this yields author:"Smith" when exact and
            // author:(Smith) otherwise.
            StringBuilder retVal = new StringBuilder(field);
            retVal.append(':');
            if (isExact) {
                retVal.append("\"");
                retVal.append(getTerm());
                retVal.append("\"");
            } else {
                retVal.append('(');
                retVal.append(getTerm());
                retVal.append(')');
            }

            return retVal.toString();
        }
    }

    @Parcel
    public static class KeywordSearchTerm extends SearchTerm {
        public KeywordSearchTerm(String term) {
            super(term);
        }

        @Override
        public String toString() {
            return getTerm();
        }
    }

    @Parcel
    public static class HelpSearchTerm extends SearchTerm {
        public HelpSearchTerm(String term) {
            super(term);
        }

        @Override
        public String toString() {
            return getTerm();
        }
    }

    @Parcel
    public static class SpecialQuerySearchTerm extends SearchTerm {
        private String query;

        public SpecialQuerySearchTerm(String term, String query) {
            super(term);
            this.query = query;
        }

        @Override
        public String toString() {
            // The string form is the query rather than the term, unlike the keyword and help
            // terms.
            return query;
        }

        public String getQuery() {
            return query;
        }
    }

    /**
     * A special query term whose query is only available through getQuery();
     * its string form is empty.
     */
    @Parcel
    public static class NoQuerySearchTerm extends SpecialQuerySearchTerm {
        public NoQuerySearchTerm(String term, String query) {
            super(term, query);
        }

        @Override
        public String getQuery() {
            // super.toString() is SpecialQuerySearchTerm's version, which returns the query field.
            // getQuery therefore still yields the query even though this class's own toString is
            // empty.
            return super.toString();
        }

        @Override
        public String toString() {
            return "";
        }
    }

    public SearchTerm getSearchTerm() {
        return searchTerm;
    }

    public SearchTermView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public SearchTermView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchTermView(Context context) {
        super(context);
        initView();
    }

    /**
     * Declared final, so subclasses cannot change how this view draws. It only delegates to
     * LinearLayout.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void initView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Pixels per dp, also used for the padding in setSearchTerm. At a density of 2.0 the 24dp
        // height becomes 48 pixels, and the int cast drops any fraction.
        density = getResources().getDisplayMetrics().density;

        // Term height is 24dp
        int h = (int) ((24F) * density);

        termLayoutParams.height = h;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    private OnClickListener deleteClickListener = new OnClickListener()
    {
        @Override
        public final void onClick(View view) {
            if (deleteListener != null) {
                deleteListener.onDelete();
                // Clearing the listener makes each registration fire at most once. Further taps do
                // nothing until setOnDeleteListener is called again.
                deleteListener = null;
            }
        }
    };

    public void setSearchTerm(SearchTerm searchTerm, boolean showLabel, boolean allowRemove) {
        LayoutParams layoutParams;

        // Dropping the old children first lets a reused view show a new term without stacking
        // bubbles.
        removeAllViews();

        this.searchTerm = searchTerm;

        layoutParams = termLayoutParams;

        if (showLabel) {
            // First grab the label
            TextView label = new TextView(getContext());
            label.setBackgroundResource(R.drawable.tag_bubble_label);

            // Label text is the field label for directed terms and the term itself for help terms.
            // Every other kind, including special-query terms, gets the fixed keyword-search
            // string.
            if (searchTerm instanceof DirectedSearchTerm) {
                label.setText(((DirectedSearchTerm) searchTerm).getFieldLabel());
            } else if (searchTerm instanceof HelpSearchTerm) {
                label.setText(searchTerm.getTerm());
            } else {
                label.setText(R.string.search_keyword_search);
            }

            this.addView(label, layoutParams);
        }

        TextView term = new TextView(getContext());

        if (allowRemove) {
            term.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_search_api_holo_light, 0);
        }

        // A labelled term always gets the term bubble. Without a label, special-query terms
        // (NoQuerySearchTerm included) get their own bubble, and all others get the plain tag
        // background.
        if (showLabel) {
            term.setBackgroundResource(R.drawable.tag_bubble_term);
        } else if(searchTerm instanceof SpecialQuerySearchTerm){
            term.setBackgroundResource(R.drawable.tab_bubble_special_query_term);
        } else {
            term.setBackgroundResource(R.drawable.tag_view);

            if (allowRemove) {
                // At a density of 2.0 this padding is 20, 4, 10 and 4 pixels (left, top, right,
                // bottom), making room on the right for the clear icon.
                term.setPadding((int) (10F * density), (int) (2F * density),
                        (int) (5F * density), (int) (2F * density));
            }
        }

        term.setSingleLine();
        term.setEllipsize(TextUtils.TruncateAt.END);

        // Only exact directed terms are wrapped in double quotes, and help terms show an ellipsis.
        // Every other term shows getTerm, not toString, so a special query's query string is never
        // displayed here.
        if (searchTerm instanceof DirectedSearchTerm && ((DirectedSearchTerm) searchTerm).getIsExact()) {
            StringBuilder builder = new StringBuilder("\"");
            builder.append(searchTerm.getTerm());
            builder.append("\"");

            term.setText(builder.toString());
        }
        else if (searchTerm instanceof HelpSearchTerm) {
            term.setText("...");
        } else {
            term.setText(searchTerm.getTerm());
        }

        this.addView(term, layoutParams);

        if (allowRemove) {
            // The whole row, not just the clear icon, receives the click that triggers deletion.
            this.setOnClickListener(deleteClickListener);
        }
    }
}
