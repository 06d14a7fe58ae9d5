/*
 * Inflates the chat_message_partial layout into a caller-supplied PartialChatMessageView and keeps
 * references to its chat text, emoji chip group and state views. The static inflate method
 * attaches the layout first. It then checks four ids in order and throws a NullPointerException
 * naming the first missing one. It exposes no icon, when or who views.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.obsaza.R;
import com.obsaza.ui.view.FrescoImageSpanAwareTextView;
import com.obsaza.ui.view.PartialChatMessageView;

public final class ChatMessagePartialBinding implements ViewBinding {

    /**
     * Holds the PartialChatMessageView passed to inflate, which getRoot returns.
     */
    private final ViewGroup root;

    public final FrescoImageSpanAwareTextView chat;

    public final ChipGroup emojisChipGroup;

    public final TextView state;

    @Override
    public View getRoot() {
        return root;
    }

    private ChatMessagePartialBinding(
            ViewGroup rootView,
            FrescoImageSpanAwareTextView chat,
            ChipGroup emojisChipGroup,
            TextView state) {
        this.root = rootView;
        this.chat = chat;
        this.emojisChipGroup = emojisChipGroup;
        this.state = state;
    }

    public static ChatMessagePartialBinding inflate(LayoutInflater inflater, PartialChatMessageView rootView) {
        int id;

        // Attaches the layout to rootView, because a non-null parent makes inflate attach by
        // default. The later findChildViewById calls rely on those children being present.
        inflater.inflate(R.layout.chat_message_partial, rootView);
        id = R.id.chat;
        FrescoImageSpanAwareTextView chat = (FrescoImageSpanAwareTextView) ViewBindings.findChildViewById(rootView, id);
        if (chat == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // Checked for presence only and not kept, so the layout must still contain chat_container.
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

        id = R.id.state;
        TextView state = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (state == null) {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resName));
        }

        // Reached only after all four lookups succeed.
        return new ChatMessagePartialBinding(rootView, chat, emojisChipGroup, state);
    }
}
