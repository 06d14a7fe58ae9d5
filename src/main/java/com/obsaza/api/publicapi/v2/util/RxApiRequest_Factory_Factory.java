/*
 * Dagger factory whose get() throws a NullPointerException instead of building an instance.
 */
package com.obsaza.api.publicapi.v2.util;

import dagger.internal.Factory;

public final class RxApiRequest_Factory_Factory implements Factory<RxApiRequest.Factory> {

  @Override
  public RxApiRequest.Factory get() {throw null;}
}
