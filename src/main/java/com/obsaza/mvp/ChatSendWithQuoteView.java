/*
 * Send view that shows a quoted chat message above the input and hides the attachment buttons.
 * Dependencies arrive through inject and the quoted message through setMessageBeingQuoted. Both
 * must be in place before bindView, which reads them to fill in the quote's author, time,
 * linkified body and avatar.
 */
package com.obsaza.mvp;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsaza.R;
import com.obsaza.di.ComponentModel;
import com.obsaza.sdk.ChatMessage;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.LocalizationManager;

public class ChatSendWithQuoteView extends ChatSendView {

    LocalizationManager localizationManager;
    BitmapManager bitmapManager;

    private ChatMessage messageBeingQuoted;

    @Override
    public final void inject(final ComponentModel componentModel) {
        componentModel.requireLanguageProvisionComponent().inject(this);
    }

    @Override
    public final void bindView(final ViewGroup queryView, final FragmentActivity activity) {
        // The base binding runs first, so the quote-specific changes below are applied on top of
        // it.
        super.bindView(queryView, activity);

        // INVISIBLE rather than GONE keeps the buttons' space in the layout.
        queryView.findViewById(R.id.attach_picture).setVisibility(View.INVISIBLE);
        queryView.findViewById(R.id.attach_camera).setVisibility(View.INVISIBLE);

        TextView who = (TextView) queryView.findViewById(R.id.who);
        TextView when = (TextView) queryView.findViewById(R.id.when);
        TextView title = (TextView) queryView.findViewById(R.id.title);
        TextView chat = (TextView) queryView.findViewById(R.id.chat);
        View progress = (View) queryView.findViewById(R.id.time_left_progress);
        SimpleDraweeView icon = (SimpleDraweeView) queryView.findViewById(R.id.icon);

        progress.setVisibility(View.INVISIBLE);
        title.setText(R.string.chat_text_quote_title);
        who.setText(messageBeingQuoted.getFrom().getName());
        when.setText(localizationManager.formatTimestamp(messageBeingQuoted));
        chat.setText(messageBeingQuoted.getLinkifiedBody());
        // Without a LinkMovementMethod, links in the linkified body would not respond to taps.
        chat.setMovementMethod(new LinkMovementMethod());

        String iconUrl = messageBeingQuoted.getFrom().getIconUrl();
        messageBeingQuoted.getFrom().isInactive();
        // The author's deleted flag is handed to the loader together with the icon URL.
        bitmapManager.loadImage(iconUrl, icon, messageBeingQuoted.getFrom().isDeleted());
    }

    /**
     * Must be called before bindView, which dereferences this message without a null check.
     */
    public void setMessageBeingQuoted(final ChatMessage chat) {
        messageBeingQuoted = chat;
    }
}
