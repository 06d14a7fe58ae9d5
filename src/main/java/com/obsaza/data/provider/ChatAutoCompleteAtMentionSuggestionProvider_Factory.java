/*
 * Dagger factory that creates a ChatAutoCompleteAtMentionSuggestionProvider from an autocomplete
 * query provider, a search API and a chat API. Each of the three is obtained from its Provider
 * only when get is called.
 */
package com.obsaza.data.provider;

import com.calsanex.sdk.v2.api.SearchApi;
import com.obsaza.adapter.AutoCompleteQueryProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatAutoCompleteAtMentionSuggestionProvider_Factory implements
        Factory<ChatAutoCompleteAtMentionSuggestionProvider> {
    private final Provider<AutoCompleteQueryProvider> autoCompleteQueryProvider;
    private final Provider<SearchApi> searchApiProvider;
    /**
     * Written fully qualified because the bare name ChatApi in this package resolves to a
     * different same-package type, as used by ChatHistoryProvider_Factory.
     */
    private final Provider<com.calsanex.sdk.v2.api.ChatApi> chatApiProvider;

    @Override
    public ChatAutoCompleteAtMentionSuggestionProvider get() {
        return new ChatAutoCompleteAtMentionSuggestionProvider(autoCompleteQueryProvider.get(),
                searchApiProvider.get(), chatApiProvider.get());
    }

    public ChatAutoCompleteAtMentionSuggestionProvider_Factory(
            Provider<AutoCompleteQueryProvider> autoCompleteQueryProvider, Provider<SearchApi> searchApiProvider,
            Provider<com.calsanex.sdk.v2.api.ChatApi> chatApiProvider) {
        this.autoCompleteQueryProvider = autoCompleteQueryProvider;
        this.searchApiProvider = searchApiProvider;
        this.chatApiProvider = chatApiProvider;
    }
}
