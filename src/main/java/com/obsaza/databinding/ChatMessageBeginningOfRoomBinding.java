/*
 * Binds an already inflated RelativeLayout row to its placeholder_message TextView. The static
 * bind method finds that child, throws if it is absent, and only then passes both views to the
 * private constructor.
 */
package com.obsaza.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;

public final class ChatMessageBeginningOfRoomBinding implements ViewBinding {

    /**
     * Holds the view passed to bind, cast to RelativeLayout, so any other root type fails with
     * ClassCastException.
     */
    private final RelativeLayout root;

    public final TextView placeholderMessage;

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    private ChatMessageBeginningOfRoomBinding(
            RelativeLayout rootView,
            TextView placeholderMessage
    ) {
        this.root = rootView;
        this.placeholderMessage = placeholderMessage;
    }

    /**
     * Does not inflate anything: rootView must already contain a TextView with id
     * placeholder_message.
     */
    public static ChatMessageBeginningOfRoomBinding bind(View rootView) {
        int id;

        id = R.id.placeholder_message;
        TextView placeholderMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (placeholderMessage == null) {
            // Resolves the id to its resource name so the exception message shows which view the
            // layout lacks.
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        return new ChatMessageBeginningOfRoomBinding((RelativeLayout) rootView, placeholderMessage);
    }
}
