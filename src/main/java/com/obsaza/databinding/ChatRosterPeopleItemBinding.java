/*
 * Binds a ChatRosterPeopleItemView whose children already exist and keeps references to its
 * checkbox, icon, icon container, name, presence ring and unread badge. Unlike an inflate-style
 * binder, bind adds no views; it only searches rootView. It checks seven ids in a fixed order and
 * throws a NullPointerException naming the first id it cannot find. Only when all seven lookups
 * succeed does the private constructor store the views, and getRoot returns the same
 * ChatRosterPeopleItemView.
 */
package com.obsaza.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsaza.R;
import com.obsaza.ui.view.ChatRosterPeopleItemView;
import com.obsaza.ui.widget.ChatRosterUnreadBadge;

public final class ChatRosterPeopleItemBinding implements ViewBinding {

    /**
     * Typed as the concrete item view, while getRoot returns it widened to View.
     */
    private final ChatRosterPeopleItemView root;

    public final CheckBox checkbox;

    public final SimpleDraweeView icon;

    public final RelativeLayout iconContainer;

    public final TextView name;

    public final View presenceRing;

    public final ChatRosterUnreadBadge unreadBadge;

    @Override
    public View getRoot() {
        return root;
    }

    private ChatRosterPeopleItemBinding(
            ChatRosterPeopleItemView rootView,
            CheckBox checkbox,
            SimpleDraweeView icon,
            RelativeLayout iconContainer,
            TextView name,
            View presenceRing,
            ChatRosterUnreadBadge unreadBadge
    ) {
        this.root = rootView;
        this.checkbox = checkbox;
        this.icon = icon;
        this.iconContainer = iconContainer;
        this.name = name;
        this.presenceRing = presenceRing;
        this.unreadBadge = unreadBadge;
    }

    /**
     * Inflates nothing: rootView must already contain every listed id, for example after its
     * layout was inflated elsewhere.
     */
    public static ChatRosterPeopleItemBinding bind(ChatRosterPeopleItemView rootView) {
        int id;

        id = R.id.checkbox;
        // A view with this id but another type throws ClassCastException before the null check.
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

        // icon_checkbox_container is required but not stored; icon_container, checked next, is
        // stored.
        id = R.id.icon_checkbox_container;
        FrameLayout iconCheckboxContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (iconCheckboxContainer == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.icon_container;
        RelativeLayout iconContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (iconContainer == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.name;
        TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (name == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.presence_ring;
        // Kept as a plain View, so no cast can fail and any widget type with this id is accepted.
        View presenceRing = ViewBindings.findChildViewById(rootView, id);
        if (presenceRing == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.unread_badge;
        ChatRosterUnreadBadge unreadBadge = (ChatRosterUnreadBadge) ViewBindings.findChildViewById(rootView, id);
        if (unreadBadge == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // Reached only after all seven lookups succeed; six of the found views are passed on.
        return new ChatRosterPeopleItemBinding(rootView, checkbox, icon, iconContainer, name,
                presenceRing, unreadBadge);
    }
}
