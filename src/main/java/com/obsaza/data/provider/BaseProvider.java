package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.OSApp;

/**
 * Abstract base class for data providers
 *
 */
public abstract class BaseProvider {

    private Context context;

    /**
     * Constructor that creates a new BaseProvider instance.
     * @param c The context whose application context is kept by this component
     */
    public BaseProvider(Context c) {
        // The application context is kept instead of c so that a short-lived Activity is not held
        // alive.
        context = c.getApplicationContext();

        OSApp.getInstance().getDependencyInjector().getComponentModel().getComponent();
    }

    /**
     * Returns the application context
     *
     * @return context
     */
    protected final Context getContext() {
        return context;
    }

}
