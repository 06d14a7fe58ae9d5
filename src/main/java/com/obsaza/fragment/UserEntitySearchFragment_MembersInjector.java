/*
 * Dagger members injector for UserEntitySearchFragment; injectMembers casts its argument to that
 * type, so any other object fails with ClassCastException.
 */
package com.obsaza.fragment;

import dagger.MembersInjector;

public final class UserEntitySearchFragment_MembersInjector 
    implements MembersInjector {

  @Override
  public final void injectMembers(Object o) {
    UserEntitySearchFragment instance = (UserEntitySearchFragment) o;
    throw null;
  }
}
