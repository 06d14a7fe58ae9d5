/*
 * View binding for the activity_chat_search layout. It inflates the layout and resolves a search
 * box, search and clear buttons, a loading indicator, the results list with its metadata text and
 * group, and a background view. inflate checks each ID in a fixed order and stops at the first
 * missing one, so a returned binding always has every field non-null. The root is cast to
 * ConstraintLayout, so the top-level element of the layout must be one.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;
import com.obsaza.ui.view.FancyLoadingItem;
import com.obsaza.ui.view.KeyboardAwareAutoCompleteTextView;

public final class ActivityChatSearchBinding implements ViewBinding {
    public final ImageView clearSearch;
    public final FancyLoadingItem loading;
    /**
     * A plain View, so inflate applies no cast to it.
     */
    public final View queryBackground;
    public final RecyclerView results;
    /**
     * This is a ConstraintLayout Group helper, not the app's model Group.
     */
    public final Group resultsGroup;
    public final TextView resultsMetadata;
    private final ConstraintLayout rootView;
    public final KeyboardAwareAutoCompleteTextView searchBox;
    public final ImageButton searchButton;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ActivityChatSearchBinding(ConstraintLayout constraintLayout, ImageView imageView, FancyLoadingItem fancyLoadingItem, View view, RecyclerView recyclerView, Group group, TextView textView, KeyboardAwareAutoCompleteTextView keyboardAwareAutoCompleteTextView, ImageButton imageButton) {
        this.rootView = constraintLayout;
        this.clearSearch = imageView;
        this.loading = fancyLoadingItem;
        this.queryBackground = view;
        this.results = recyclerView;
        this.resultsGroup = group;
        this.resultsMetadata = textView;
        this.searchBox = keyboardAwareAutoCompleteTextView;
        this.searchButton = imageButton;
    }

    public static ActivityChatSearchBinding inflate(LayoutInflater layoutInflater) {
        // Inflated without a parent and not attached, so getRoot returns a detached view tree.
        View view = layoutInflater.inflate(R.layout.activity_chat_search, null, false);
        // i is reassigned before every lookup so the exception names whichever ID failed, for
        // example search_box if the first seven views resolve.
        int i = R.id.clear_search;
        // Each cast runs on the lookup result before the null check, so a view of the wrong class
        // throws ClassCastException rather than the missing-view error.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.loading;
            FancyLoadingItem fancyLoadingItem = (FancyLoadingItem) ViewBindings.findChildViewById(view, i);
            if (fancyLoadingItem != null) {
                i = R.id.query_background;
                View queryBackground = ViewBindings.findChildViewById(view, i);
                if (queryBackground != null) {
                    // The query barrier must exist but is not stored in the binding.
                    i = R.id.query_barrier;
                    if (((Barrier) ViewBindings.findChildViewById(view, i)) != null) {
                        i = R.id.results;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                        if (recyclerView != null) {
                            i = R.id.results_group;
                            Group group = (Group) ViewBindings.findChildViewById(view, i);
                            if (group != null) {
                                i = R.id.results_metadata;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView != null) {
                                    i = R.id.search_box;
                                    // The search box must be the app's
                                    // KeyboardAwareAutoCompleteTextView; a plain
                                    // AutoCompleteTextView would fail the cast.
                                    KeyboardAwareAutoCompleteTextView keyboardAwareAutoCompleteTextView = (KeyboardAwareAutoCompleteTextView) ViewBindings.findChildViewById(view, i);
                                    if (keyboardAwareAutoCompleteTextView != null) {
                                        i = R.id.search_button;
                                        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, i);
                                        if (imageButton != null) {
                                            return new ActivityChatSearchBinding((ConstraintLayout) view, imageView, fancyLoadingItem, queryBackground, recyclerView, group, textView, keyboardAwareAutoCompleteTextView, imageButton);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
