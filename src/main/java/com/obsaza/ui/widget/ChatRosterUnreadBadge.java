/*
 * TextView badge that shows a conversation's unread count and is hidden when there is no
 * conversation or the count is below 1.
 */
package com.obsaza.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obsaza.R;
import com.obsaza.sdk.ChatProvider;

public class ChatRosterUnreadBadge extends TextView {
    public ChatRosterUnreadBadge(Context context) {
        super(context);
    }

    public ChatRosterUnreadBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRosterUnreadBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUnreadCount(ChatProvider.ChatInformationDelegate conversation, int count) {
        if (conversation == null) {
            setVisibility(GONE);
        } else if (count < 1) {
            setVisibility(GONE);
        } else {
            // Counts 1 to 9 show as digits; 10 and above show one fixed string resource, so the
            // badge text stays short.
            if (count <= 9) {
                setText(String.valueOf(count));
            } else {
                setText(R.string.chat_roster_unread_badge_count_more_than_nine);
            }
            setVisibility(VISIBLE);
        }
    }
}
