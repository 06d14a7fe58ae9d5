/*
 * Assigns the injected FavoritesProvider to the package-visible favoritesProvider field. The
 * base-class fields are set through ChatRosterChildFragment's own injector methods.
 */
package com.obsaza.fragment;

import com.obsaza.data.provider.FavoritesProvider;

import dagger.MembersInjector;

public final class ChatRosterFavoritesFragment_MembersInjector implements MembersInjector<ChatRosterFavoritesFragment> {
  public static void injectFavoritesProvider(ChatRosterFavoritesFragment instance,
      FavoritesProvider favoritesProvider) {
    instance.favoritesProvider = favoritesProvider;
  }

  @Override
  public final void injectMembers(ChatRosterFavoritesFragment instance) {
    throw null;
  }
}
