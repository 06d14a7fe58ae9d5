/*
 * Makes an ObsazaLinkResolver around a PublishSubject of ShowZoomedImageEvent taken from its
 * provider.
 */
package com.obsaza.util.markdown;

import com.obsaza.event.ShowZoomedImageEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ObsazaLinkResolver_Factory implements Factory<ObsazaLinkResolver> {
  private final Provider<PublishSubject<ShowZoomedImageEvent>> subjectProvider;

  public ObsazaLinkResolver_Factory(
      Provider<PublishSubject<ShowZoomedImageEvent>> subjectProvider) {
    this.subjectProvider = subjectProvider;
  }

  @Override
  public ObsazaLinkResolver get() {
    // Resolvers share one subject only if the provider returns the same instance on each call.
    return new ObsazaLinkResolver(subjectProvider.get());
  }
}
