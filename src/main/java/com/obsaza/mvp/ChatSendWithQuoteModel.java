/*
 * Send model that puts a quote of another message before the typed text and hands the result to
 * the parent sendMessage. The quote header comes from a localized format filled with the quoted
 * sender's name, formatted JID, timestamp and chat title. Each line of the quoted body is then
 * prefixed with '>'.
 */
package com.obsaza.mvp;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.google.common.base.Strings;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.sdk.ChatMessage;
import com.obsaza.sdk.xmpp.JidReader;
import com.obsaza.util.LocalizationManager;
import com.obsaza.util.OSUtil;

public class ChatSendWithQuoteModel extends ChatSendModel {
    Context context;
    JidReader jidReader2;
    LocalizationManager localizationManager;
    private ChatMessage messageBeingQuoted;

    @Override
    public final void sendMessage(final Spanned chatText) {
        final SpannableStringBuilder quotedMessageBody = new SpannableStringBuilder();
        // messageBeingQuoted must be set, and context and jidReader2 injected, before sending.
        quotedMessageBody.append(context.getString(R.string.chat_quote_format, messageBeingQuoted.getFrom().getName(), jidReader2.formatJid(messageBeingQuoted.getFrom().getChatJid()), localizationManager.formatTimestamp(messageBeingQuoted), OSUtil.getChatTitle(OSApp.getInstance(), getChatInformationDelegate())));
        if (!Strings.isNullOrEmpty(messageBeingQuoted.getBody())) {
            // Splits on each single CR or LF, so a CRLF pair yields an empty line: "a\r\nb"
            // becomes >a, >, >b. String.split drops trailing empty pieces.
            final String[] messageBodySplitByNewlines = messageBeingQuoted.getBody().split("[\\r\\n]");
            for (final String line : messageBodySplitByNewlines) {
                quotedMessageBody.append('>');
                quotedMessageBody.append(line);
                quotedMessageBody.append('\n');
            }
        }
        // A blank line separates the quote block from the user's new text.
        quotedMessageBody.append('\n');
        quotedMessageBody.append(chatText);
        super.sendMessage(quotedMessageBody);
    }

    public void setMessageBeingQuoted(final ChatMessage messageBeingQuoted) {
        this.messageBeingQuoted = messageBeingQuoted;
    }

    public ChatSendWithQuoteModel(String jid) {
        super(jid);
    }
}
