/*
 * Android bound service that, on every bind, creates a fresh ObsaZaAuthenticator with itself as
 * the context and hands that authenticator's binder to the client.
 */
package com.ralrito.obsaza.android.session.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaAuthenticator;

public class ObsaZaAuthenticatorService extends Service {

    public ObsaZaAuthenticatorService()
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        ObsaZaAuthenticator authenticator = new ObsaZaAuthenticator(this);

        return authenticator.getIBinder();
    }
}
