/*
 * Inflates the chat_message_full layout into a caller-supplied FullChatMessageView and exposes its
 * child views through final fields. The static inflate method first attaches the layout to
 * rootView. It then looks up each required id in turn and throws a NullPointerException naming the
 * first id it cannot find. Only when every lookup succeeds does the private constructor store the
 * views. The stored root is the caller's FullChatMessageView, so getRoot returns that view rather
 * than a separately inflated one.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.chip.ChipGroup;
import com.obsaza.R;
import com.obsaza.ui.view.FrescoImageSpanAwareTextView;
import com.obsaza.ui.view.FullChatMessageView;

public final class ChatMessageFullBinding implements ViewBinding {
    /**
     * Holds the FullChatMessageView passed to inflate; the inflated layout's views become its
     * children.
     */
    private final ViewGroup root;

    /**
     * The public fields are set once in the constructor and point at descendants of root found by
     * id.
     */
    public final FrescoImageSpanAwareTextView chat;

    public final ChipGroup emojisChipGroup;

    public final SimpleDraweeView icon;

    public final TextView state;

    public final TextView when;

    public final TextView who;

    @Override
    public View getRoot() {
        return root;
    }

    private ChatMessageFullBinding(
            ViewGroup rootView,
            FrescoImageSpanAwareTextView chat,
            ChipGroup emojisChipGroup,
            SimpleDraweeView icon,
            TextView state,
            TextView when,
            TextView who) {
        this.root = rootView;
        this.chat = chat;
        this.emojisChipGroup = emojisChipGroup;
        this.icon = icon;
        this.state = state;
        this.when = when;
        this.who = who;
    }

    public static ChatMessageFullBinding inflate(LayoutInflater inflater, FullChatMessageView rootView) {
        int id;

        // With a non-null parent, this inflate overload attaches the layout to rootView. The
        // lookups below search rootView's children, so this step must come first.
        inflater.inflate(R.layout.chat_message_full, rootView);
        id = R.id.chat;
        // A view with this id but a different type raises ClassCastException here, before the null
        // check runs.
        FrescoImageSpanAwareTextView chat = (FrescoImageSpanAwareTextView) ViewBindings.findChildViewById(rootView, id);
        if (chat == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // chat_container must exist but is not stored in a field; a layout without it still fails
        // at this point.
        id = R.id.chat_container;
        LinearLayout chatContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (chatContainer == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.emojis_chip_group;
        ChipGroup emojisChipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
        if (emojisChipGroup == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.icon;
        SimpleDraweeView icon = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.state;
        TextView state = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (state == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.when;
        TextView when = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (when == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        id = R.id.who;
        TextView who = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (who == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // Reached only when all seven lookups have found a view.
        return new ChatMessageFullBinding(rootView, chat, emojisChipGroup, icon, state, when, who);
    }
}
