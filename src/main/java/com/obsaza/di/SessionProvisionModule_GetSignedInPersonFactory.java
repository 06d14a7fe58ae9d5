/*
 * Dagger factory for the signed-in person, obtained from the module on every get call.
 */
package com.obsaza.di;

import com.obsaza.data.provider.SignedInPerson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetSignedInPersonFactory implements Factory<SignedInPerson> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetSignedInPersonFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public SignedInPerson get() {
    SignedInPerson signedInPerson = module.getSignedInPerson();
    // A null person from the module throws here instead of being injected.
    Preconditions.checkNotNullFromProvides(signedInPerson);
    return signedInPerson;
  }
}
