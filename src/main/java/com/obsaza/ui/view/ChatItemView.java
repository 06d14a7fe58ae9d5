package com.obsaza.ui.view;

import com.obsaza.sdk.ChatProvider;

/**
 * A view which displays information about a chat
 *
 */
public interface ChatItemView
{
    /**
     * Sets a delegate to provide the view with chat information.
     *
     * @param chatInformationDelegate an object providing information about the chat
     */
    void setChatInformationDelegate( ChatProvider.ChatInformationDelegate chatInformationDelegate );

    /**
     * Set the position this item is in its list.
     */
    void setPosition( int position );
}
