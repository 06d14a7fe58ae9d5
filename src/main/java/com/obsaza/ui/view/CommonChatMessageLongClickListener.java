package com.obsaza.ui.view;

import android.view.View;

/**
 * Passes long clicks on a chat message view to its delegate and consumes them.
 */
public final class CommonChatMessageLongClickListener implements View.OnLongClickListener {
    public final CommonChatMessageViewDelegate delegate;

    public CommonChatMessageLongClickListener(CommonChatMessageViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true consumes the long click, so no further long-click handling runs.
        CommonChatMessageViewDelegate.notifyLongClick(delegate, view);
        return true;
    }
}
