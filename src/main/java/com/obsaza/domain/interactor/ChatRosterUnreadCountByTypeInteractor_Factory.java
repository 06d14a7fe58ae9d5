package com.obsaza.domain.interactor;

import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.sdk.ChatProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatRosterUnreadCountByTypeInteractor_Factory implements Factory<ChatRosterUnreadCountByTypeInteractor> {
    private final Provider<ChatProvider> chatProvider;
    private final Provider<FavoritesProvider> favoritesProvider;
    private final Provider<BadgesRepository> badgesRepositoryProvider;

    @Override
    public ChatRosterUnreadCountByTypeInteractor get() {
        return new ChatRosterUnreadCountByTypeInteractor(this.chatProvider.get(), this.favoritesProvider.get(), this.badgesRepositoryProvider.get());
    }

    public ChatRosterUnreadCountByTypeInteractor_Factory(Provider<ChatProvider> chatProvider, Provider<FavoritesProvider> favoritesProvider, Provider<BadgesRepository> badgesRepositoryProvider) {
        this.chatProvider = chatProvider;
        this.favoritesProvider = favoritesProvider;
        this.badgesRepositoryProvider = badgesRepositoryProvider;
    }
}
