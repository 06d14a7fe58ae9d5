/*
 * Forwards a pick from an autocomplete list to ChatSendView.onAutoCompleteItemSelected, passing
 * the tokenizer captured at construction and the picked position; the clicked row view and row id
 * are not used.
 */
package com.obsaza.mvp;

import android.view.View;
import android.widget.AdapterView;

public final class ChatSendItemClickListener implements AdapterView.OnItemClickListener {

    public final ChatSendView$onBindView$tokenizer$1 tokenizer;
    public final ChatSendView sendView;

    public ChatSendItemClickListener(final ChatSendView sendView, final ChatSendView$onBindView$tokenizer$1 tokenizer) {
        this.sendView = sendView;
        this.tokenizer = tokenizer;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        ChatSendView.onAutoCompleteItemSelected(sendView, tokenizer, position);
    }
}
