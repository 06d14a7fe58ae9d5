/*
 * Lets a view be told which roster section it belongs to.
 */
package com.obsaza.ui.view;

import com.obsaza.domain.ChatRosterSection;

public interface ChatRosterSectionAwareView {
    void setSection(ChatRosterSection chatRosterSection);
}
