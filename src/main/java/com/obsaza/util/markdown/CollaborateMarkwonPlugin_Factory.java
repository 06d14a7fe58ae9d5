/*
 * Builds a CollaborateMarkwonPlugin on request from six dependencies: context, shared preferences,
 * oEmbed manager, link resolver, theme provider and feature toggles. The sources are stored once
 * at construction. Each get() call reads every source again, so each plugin gets a new link
 * resolver. Whether the other dependencies are shared depends on how their providers are scoped.
 */
package com.obsaza.util.markdown;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.util.OEmbedManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollaborateMarkwonPlugin_Factory implements Factory<CollaborateMarkwonPlugin> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<OEmbedManager> oEmbedManagerProvider;

  /**
   * This is the concrete factory rather than a Provider, so each plugin built here receives its
   * own new ObsazaLinkResolver.
   */
  private final ObsazaLinkResolver_Factory linkResolverFactoryProvider;

  private final Provider<ThemeProvider> themeProvider;

  private final Provider<FeatureTogglesProvider> featureTogglesProvider;

  public CollaborateMarkwonPlugin_Factory(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<OEmbedManager> oEmbedManagerProvider,
      ObsazaLinkResolver_Factory linkResolverFactoryProvider,
      Provider<ThemeProvider> themeProvider,
      Provider<FeatureTogglesProvider> featureTogglesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.oEmbedManagerProvider = oEmbedManagerProvider;
    this.linkResolverFactoryProvider = linkResolverFactoryProvider;
    this.themeProvider = themeProvider;
    this.featureTogglesProvider = featureTogglesProvider;
  }

  @Override
  public CollaborateMarkwonPlugin get() {
    // Dependencies are fetched at call time, not cached in this factory, so a plugin receives
    // whatever each provider hands out at that moment.
    return new CollaborateMarkwonPlugin(
        contextProvider.get(),
        preferencesProvider.get(),
        oEmbedManagerProvider.get(),
        linkResolverFactoryProvider.get(),
        themeProvider.get(),
        featureTogglesProvider.get());
  }
}
