/*
 * Inflates chat_roster_empty_item into a caller-supplied FrameLayout and keeps its text1 TextView.
 * A missing text1 throws a NullPointerException that names the id.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;

public final class ChatRosterEmptyItemBinding implements ViewBinding {
    /**
     * Holds the FrameLayout passed to inflate; getRoot returns it.
     */
    private final ViewGroup root;

    public final TextView text1;

    @Override
    public View getRoot() {
        return root;
    }

    private ChatRosterEmptyItemBinding(
            ViewGroup rootView,
            TextView text1) {
        this.root = rootView;
        this.text1 = text1;
    }

    public static ChatRosterEmptyItemBinding inflate(LayoutInflater inflater, FrameLayout rootView) {
        int id;

        // Attaches the layout to rootView so that the text1 lookup below can find it.
        inflater.inflate(R.layout.chat_roster_empty_item, rootView);
        id = R.id.text1;
        TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text1 == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // Reached only when text1 exists.
        return new ChatRosterEmptyItemBinding(rootView, text1);
    }
}
