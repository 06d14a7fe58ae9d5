/*
 * RxJava consumer that dismisses the held ChatAlternateModeDialogFragment when a chat send event
 * arrives. Type 0 expects ChatSendPresenter.OnChatMessageSentEvent and any other type
 * OnDismissPopupWindowEvent. Both paths end in the same dismiss call; the type only decides which
 * event class the cast accepts, and an event of the other class fails with ClassCastException.
 */
package com.obsaza.fragment;

import com.obsaza.mvp.ChatSendPresenter;

import io.reactivex.functions.Consumer;

public final class ChatAlternateModeDismissConsumer implements Consumer {
    public final int eventType;
    public final ChatAlternateModeDialogFragment fragment;
    
    public ChatAlternateModeDismissConsumer(final ChatAlternateModeDialogFragment chatAlternateModeDialogFragment, final int eventType) {
        this.eventType = eventType;
        this.fragment = chatAlternateModeDialogFragment;
    }
    
    @Override
    public final void accept(final Object o) {
        final Object o2 = this.fragment;
        switch (eventType) {
            // Placing default before case 0 does not change matching; only 0 selects the
            // sent-message branch.
            default: {
                final ChatSendPresenter.OnDismissPopupWindowEvent onDismissPopupWindowEvent = (ChatSendPresenter.OnDismissPopupWindowEvent)o;
                ((ChatAlternateModeDialogFragment)o2).dismiss();
                break;
            }
            case 0: {
                final ChatSendPresenter.OnChatMessageSentEvent onChatMessageSentEvent = (ChatSendPresenter.OnChatMessageSentEvent)o;
                ((ChatAlternateModeDialogFragment)o2).dismiss();
                break;
            }
        }
    }
}
