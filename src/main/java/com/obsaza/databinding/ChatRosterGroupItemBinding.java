/*
 * Inflates chat_roster_group_item into a caller-supplied ChatRosterGroupItemView and exposes its
 * checkbox, icon, name and unread badge. The static inflate method attaches the layout, then
 * checks five ids in order: checkbox, icon, icon_checkbox_container, name and unread_badge. It
 * throws a NullPointerException naming the first id with no matching child. The container is
 * verified but not stored. The constructor runs last, and getRoot returns the caller's view.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsaza.R;
import com.obsaza.ui.view.ChatRosterGroupItemView;
import com.obsaza.ui.widget.ChatRosterUnreadBadge;

public final class ChatRosterGroupItemBinding implements ViewBinding {
    /**
     * Holds the ChatRosterGroupItemView given to inflate; the bound views are its descendants.
     */
    private final ViewGroup root;

    /**
     * The four public fields are assigned once in the constructor and never replaced.
     */
    public final CheckBox checkbox;

    public final SimpleDraweeView icon;

    public final TextView name;

    public final ChatRosterUnreadBadge unreadBadge;

    @Override
    public View getRoot() {
        return root;
    }

    private ChatRosterGroupItemBinding(
            ViewGroup rootView,
            CheckBox checkbox,
            SimpleDraweeView icon,
            TextView name,
            ChatRosterUnreadBadge unreadBadge) {
        this.root = rootView;
        this.checkbox = checkbox;
        this.icon = icon;
        this.name = name;
        this.unreadBadge = unreadBadge;
    }

    public static ChatRosterGroupItemBinding inflate(LayoutInflater inflater, ChatRosterGroupItemView rootView) {
        int id;

        // A non-null parent means inflate attaches the layout to rootView, so the following
        // lookups search the new children.
        inflater.inflate(R.layout.chat_roster_group_item, rootView);
        id = R.id.checkbox;
        CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
        if (checkbox == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.icon;
        SimpleDraweeView icon = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // Required to exist but not passed to the constructor; only its presence is enforced.
        id = R.id.icon_checkbox_container;
        FrameLayout iconCheckboxContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (iconCheckboxContainer == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.name;
        TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (name == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.unread_badge;
        // The unread_badge id must resolve to a ChatRosterUnreadBadge, or the cast throws
        // ClassCastException before the null check.
        ChatRosterUnreadBadge unreadBadge = (ChatRosterUnreadBadge) ViewBindings.findChildViewById(rootView, id);
        if (unreadBadge == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // Reached only when all five lookups have found a view.
        return new ChatRosterGroupItemBinding(rootView, checkbox, icon, name, unreadBadge);
    }
}
