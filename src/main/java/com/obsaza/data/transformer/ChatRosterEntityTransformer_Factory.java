/*
 * Dagger factory type declared to supply ChatRosterEntityTransformer through the Provider get
 * method.
 */
package com.obsaza.data.transformer;

import dagger.internal.Factory;

public final class ChatRosterEntityTransformer_Factory implements Factory<ChatRosterEntityTransformer> {
    @Override // javax.inject.Provider
    public ChatRosterEntityTransformer get() {
        throw null;
    }
}
