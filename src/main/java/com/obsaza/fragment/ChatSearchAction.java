/*
 * RxJava Action that holds only an id. run selects a branch by $id: id 0 returns at once, while id
 * 1 and every other id each read one static value into a local before returning.
 */
package com.obsaza.fragment;

import com.obsaza.mvp.ChatSearchPresenter;
import com.obsaza.sdk.ChatProvider;

import io.reactivex.functions.Action;

public final class ChatSearchAction implements Action {
    public final int $id;

    public ChatSearchAction(int n) {
        this.$id = n;
    }

    private final void noOp() {}

    @Override
    public final void run() {
        switch (this.$id) {
            case 0: {
                return;
            }
            case 1: {
                int resultLimit = ChatSearchPresenter.RESULT_LIMIT;
                return;
            }
        }
        int pageSize = ChatProvider.MESSAGE_PAGE_SIZE;
    }
}
