/*
 * One Rx consumer class serves two subscriptions of a chat roster child fragment, chosen by kind.
 * Kind 0 ends the fragment's action mode whatever value arrives, and any other kind applies the
 * emitted sort preference.
 */
package com.obsaza.fragment;

import com.obsaza.domain.ChatRosterSortPreference;

import io.reactivex.functions.Consumer;

public final class ChatRosterChildConsumer implements Consumer {

    public final int kind;
    public final ChatRosterChildFragment fragment;

    public ChatRosterChildConsumer(ChatRosterChildFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ChatRosterChildFragment.finishActionMode(this.fragment);
                return;
            default:
                // For this kind the emitted item must be a ChatRosterSortPreference, or the cast
                // throws.
                ChatRosterChildFragment.applySortPreference(this.fragment, (ChatRosterSortPreference) obj);
                return;
        }
    }
}
