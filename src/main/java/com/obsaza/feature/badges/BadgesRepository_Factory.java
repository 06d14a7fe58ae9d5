/*
 * Dagger factory whose get never returns a repository, because throwing null raises a
 * NullPointerException.
 */
package com.obsaza.feature.badges;

import dagger.internal.Factory;

public final class BadgesRepository_Factory implements Factory<BadgesRepository> {
  @Override
  public BadgesRepository get() {
    throw null;
  }
}
