/*
 * Called once per definition and view pair, it records in the shared AtomicReference the view
 * whose definition is out of office, so the caller can read it after the loop.
 */
package com.obsaza.activity;

import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.ui.view.ChatPresenceDefinitionView;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

public final class OutOfOfficeViewCollector implements BiConsumer {
    public final AtomicReference outputView;

    public OutOfOfficeViewCollector(AtomicReference outputView) {
        super();
        this.outputView = outputView;
    }

    @Override
    public final void accept(Object definition, Object view) {
        ChatPresenceDefinitionProvider.ChatPresenceDefinition chatPresenceDefinition = (ChatPresenceDefinitionProvider.ChatPresenceDefinition)definition;
        ChatPresenceDefinitionView chatPresenceDefinitionView = (ChatPresenceDefinitionView)view;
        // If several definitions match, the last pair visited wins; if none match, the reference
        // keeps whatever it held before.
        if(chatPresenceDefinition.isOutOfOffice()) {
            this.outputView.set(chatPresenceDefinitionView);
        }
    }
}
