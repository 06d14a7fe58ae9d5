/*
 * Inflates the chat_presence_definition layout into a caller-supplied ChatPresenceDefinitionView
 * and keeps its icon, name, status and surround views. The static inflate method attaches the
 * layout first. It then looks up six ids in a fixed order and throws a NullPointerException naming
 * the first absent one. The check and container views must exist but are not stored. The
 * constructor runs only after every lookup succeeds, and getRoot returns the caller's view.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;
import com.obsaza.ui.view.ChatPresenceDefinitionView;

public final class ChatPresenceDefinitionBinding implements ViewBinding {
    /**
     * Holds the ChatPresenceDefinitionView passed to inflate.
     */
    private final ViewGroup root;

    /**
     * Field names drop the id prefix: icon is found by chat_presence_definition_icon, and name,
     * status and surround follow the same pattern.
     */
    public final ImageView icon;

    public final TextView name;

    public final TextView status;

    public final ImageView surround;

    @Override
    public View getRoot() {
        return root;
    }

    private ChatPresenceDefinitionBinding(
            ViewGroup rootView,
            ImageView icon,
            TextView name,
            TextView status,
            ImageView surround) {
        this.root = rootView;
        this.icon = icon;
        this.name = name;
        this.status = status;
        this.surround = surround;
    }

    public static ChatPresenceDefinitionBinding inflate(LayoutInflater inflater, ChatPresenceDefinitionView rootView) {
        int id;

        // A non-null parent makes this call attach the layout to rootView, which the lookups below
        // require.
        inflater.inflate(R.layout.chat_presence_definition, rootView);
        // Required to exist but not kept in a field; a layout without it fails here.
        id = R.id.chat_presence_definition_check;
        FrameLayout chatPresenceDefinitionCheck = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (chatPresenceDefinitionCheck == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // Also checked only for presence and then dropped.
        id = R.id.chat_presence_definition_container;
        RelativeLayout chatPresenceDefinitionContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (chatPresenceDefinitionContainer == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.chat_presence_definition_icon;
        // The id must resolve to an ImageView; any other type throws ClassCastException before the
        // null check.
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.chat_presence_definition_name;
        TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (name == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.chat_presence_definition_status;
        TextView status = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (status == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.chat_presence_definition_surround;
        ImageView surround = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (surround == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // Reached only when all six lookups succeed; the two container views are left out of the
        // constructor.
        return new ChatPresenceDefinitionBinding(rootView, icon, name, status, surround);
    }
}
