/*
 * Field setters for SplashScreen's three injected dependencies; each static method writes one
 * package-private field directly, which is why those fields are not private.
 */
package com.obsaza.activity;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.mvp.interactor.DeviceOsVersionDeprecationInteractor;

import dagger.MembersInjector;

public final class SplashScreen_MembersInjector implements MembersInjector<SplashScreen> {
    /**
     * Takes the target activity and the value to assign; nothing is checked, so a null is stored
     * as given.
     */
    public static void injectSessionHelper(SplashScreen instance, ObsaZaSessionHelperInterface helper) {
        instance.sessionHelper = helper;
    }

    public static void injectDeprecationInteractor(SplashScreen instance, DeviceOsVersionDeprecationInteractor interactor) {
        instance.deprecationInteractor = interactor;
    }

    public static void injectThemeProvider(SplashScreen instance, ThemeProvider provider) {
        instance.themeProvider = provider;
    }


    @Override
    public void injectMembers(SplashScreen instance) {
        throw null;
    }
}
