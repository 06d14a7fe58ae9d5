/*
 * Binds GroupEntitySearchFragment to Dagger's MembersInjector interface, with no per-field
 * injection methods.
 */
package com.obsaza.fragment;

import dagger.MembersInjector;

public final class GroupEntitySearchFragment_MembersInjector implements
    MembersInjector<GroupEntitySearchFragment> {
  @Override
  public final void injectMembers(GroupEntitySearchFragment instance) {
    throw null;
  }
}
