/*
 * Holds the session helper, which Dagger fills in when the constructor asks the application's
 * component to inject this object.
 */
package com.obsaza.data.provider;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.obsaza.OSApp;

public class SessionManager {

    /**
     * Package-private so that the generated members injector can assign it directly.
     */
    ObsaZaSessionHelperInterface sessionHelper;

    public SessionManager(){
        //Grab Components & Inject Dagger Components into current Object
        OSApp.getInstance().
                getDependencyInjector().
                getComponentModel().getAppComponent().inject(this);
    }

    public ObsaZaSessionHelperInterface getObsaZaSessionHelper() {
        return sessionHelper;
    }
}
