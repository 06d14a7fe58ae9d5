/*
 * Dagger MembersInjector for LimitEnabledEntityProvider that receives an untyped instance and
 * casts it to the raw provider type.
 */
package com.obsaza.data.provider;

import dagger.MembersInjector;

public final class LimitEnabledEntityProvider_MembersInjector<ExpectedResponseType extends LimitEnabledEntityProvider.BaseLimitEnabledEntityProviderResponse> implements MembersInjector {
  @Override
  public final void injectMembers(Object instance) {
    // Any other argument type makes this cast throw ClassCastException.
    LimitEnabledEntityProvider provider = (LimitEnabledEntityProvider) instance;
    throw null;
  }
}
