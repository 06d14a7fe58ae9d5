/*
 * Routes one RxJava Consumer callback to one of several static handlers on
 * ChatPresenceDefinitionProvider, picked by the kind fixed at construction. The same class serves
 * as the success handler for presence, division and presence-definition listings, and as an error
 * or timeout handler, so the cast applied to the argument depends on kind.
 */
package com.obsaza.data.provider;

import com.calsanex.sdk.v2.model.DivsPermittedEntityListing;
import com.calsanex.sdk.v2.model.OrganizationPresenceDefinitionEntityListing;
import com.calsanex.sdk.v2.model.OrganizationPresenceEntityListing;

import io.reactivex.functions.Consumer;

public final class ChatPresenceDefinitionConsumer implements Consumer<Object> {

    /**
     * Selects the branch in accept: 0, 2 and 4 cast the argument to a listing type, 1 and 3 ignore
     * it, and any other value, such as 5, goes to the retry-timeout handler.
     */
    public final int kind;
    public final ChatPresenceDefinitionProvider provider;

    public ChatPresenceDefinitionConsumer(final ChatPresenceDefinitionProvider provider, final int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final void accept(Object arg) {
        switch (kind) {
            case 0:
                ChatPresenceDefinitionProvider.handlePresenceListing(provider, (OrganizationPresenceEntityListing) arg);

                break;
            case 1:
                ChatPresenceDefinitionProvider.onDivisionsError(provider);
                break;
            case 2:
                ChatPresenceDefinitionProvider.handleDivisionListing(provider, (DivsPermittedEntityListing) arg);
                break;
            case 3:
                ChatPresenceDefinitionProvider.onPresenceDefinitionsError(provider);
                break;
            case 4:
                ChatPresenceDefinitionProvider.handlePresenceDefinitionListing(provider, (OrganizationPresenceDefinitionEntityListing) arg);
                break;
            default:
                ChatPresenceDefinitionProvider.onRetryTimeout(provider);
                break;
        }
    }
}
