/*
 * injectMembers casts its argument to BaseFragment, which throws ClassCastException for any other
 * type, then throws NullPointerException and injects nothing.
 */
package com.obsaza.fragment;

import dagger.MembersInjector;

public final class BaseFragment_MembersInjector implements MembersInjector {
  @Override
  public final void injectMembers(Object o) {
    BaseFragment instance = (BaseFragment) o;
    throw null;
  }
}
