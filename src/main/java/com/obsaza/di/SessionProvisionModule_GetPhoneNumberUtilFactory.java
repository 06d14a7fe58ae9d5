/*
 * Dagger factory binding for PhoneNumberUtil; it keeps no module reference or other state.
 */
package com.obsaza.di;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import dagger.internal.Factory;

public final class SessionProvisionModule_GetPhoneNumberUtilFactory implements Factory<PhoneNumberUtil> {
  @Override
  public PhoneNumberUtil get() {
    throw null;
  }
}
