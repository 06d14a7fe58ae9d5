/*
 * Binds an already inflated RelativeLayout to its placeholder_message TextView. The static bind
 * method looks up that child, throws with the id's resource name if it is missing, and then builds
 * the binding.
 */
package com.obsaza.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;

public final class ChatMessagePlaceholderBinding implements ViewBinding {

    /**
     * Holds the view given to bind, cast to RelativeLayout; any other root type throws
     * ClassCastException in bind.
     */
    private final RelativeLayout root;

    public final TextView placeholderMessage;

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    private ChatMessagePlaceholderBinding(
            RelativeLayout rootView,
            TextView placeholderMessage
    ) {
        this.root = rootView;
        this.placeholderMessage = placeholderMessage;
    }

    /**
     * Inflates nothing; rootView must already hold a placeholder_message TextView.
     */
    public static ChatMessagePlaceholderBinding bind(View rootView) {
        int id;

        id = R.id.placeholder_message;
        TextView placeholderMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (placeholderMessage == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        return new ChatMessagePlaceholderBinding((RelativeLayout) rootView, placeholderMessage);
    }
}
