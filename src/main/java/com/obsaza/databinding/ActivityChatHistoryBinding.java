/*
 * View binding for the activity_chat_history layout. inflate builds the view tree, finds the
 * loading indicator and the RecyclerView by ID, and returns a binding that holds them with the
 * ConstraintLayout root. If a lookup fails it throws rather than return a partial binding.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;
import com.obsaza.ui.view.FancyLoadingItem;

public final class ActivityChatHistoryBinding implements ViewBinding {
    public final FancyLoadingItem loading;
    public final RecyclerView recyclerView;
    private final ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ActivityChatHistoryBinding(ConstraintLayout constraintLayout, FancyLoadingItem fancyLoadingItem, RecyclerView recyclerView2) {
        this.rootView = constraintLayout;
        this.loading = fancyLoadingItem;
        this.recyclerView = recyclerView2;
    }

    public static ActivityChatHistoryBinding inflate(LayoutInflater layoutInflater) {
        // No parent is passed, so the root comes back unattached and without layout parameters
        // generated from a parent.
        View view = layoutInflater.inflate(R.layout.activity_chat_history, null, false);
        // i always holds the ID being looked up, so the exception below names the first view that
        // was missing, for example recycler_view when only the loading view exists.
        int i = R.id.loading;
        FancyLoadingItem fancyLoadingItem = (FancyLoadingItem) ViewBindings.findChildViewById(view, i);
        if (fancyLoadingItem != null) {
            i = R.id.recycler_view;
            RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (recyclerView2 != null) {
                return new ActivityChatHistoryBinding((ConstraintLayout) view, fancyLoadingItem, recyclerView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
