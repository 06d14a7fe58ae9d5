/*
 * Dagger members injector for UserSearchAggregationsFragment; injectMembers casts its argument to
 * that type, so any other object fails with ClassCastException.
 */
package com.obsaza.fragment;

import dagger.MembersInjector;

public final class UserSearchAggregationsFragment_MembersInjector 
    implements MembersInjector {

  @Override
  public final void injectMembers(Object o) {
    UserSearchAggregationsFragment instance = (UserSearchAggregationsFragment) o;
    throw null;
  }
}
