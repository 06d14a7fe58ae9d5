/*
 * Supplies BadgesRepository by calling the module's getter each time get runs. The factory caches
 * nothing, though the module returns the same stored object.
 */
package com.obsaza.di;

import com.obsaza.feature.badges.BadgesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetBadgesRepositoryFactory
    implements Factory<BadgesRepository> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetBadgesRepositoryFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public BadgesRepository get() {
    BadgesRepository badgesRepository = module.getBadgesRepository();
    Preconditions.checkNotNullFromProvides(badgesRepository);
    return badgesRepository;
  }
}
