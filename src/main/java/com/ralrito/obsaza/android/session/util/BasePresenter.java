/*
 * Abstract presenter over the easy MVP base that passes model and view up to it, and makes
 * subclasses supply setup, start and stop hooks.
 */
package com.ralrito.obsaza.android.session.util;

import com.ralrito.android.mvp.easy.Model;
import com.ralrito.android.mvp.easy.View;

/**
 * Base presenter with init/start/stop lifecycle hooks.
 */
public abstract class BasePresenter<M extends Model, V extends View> extends com.ralrito.android.mvp.easy.BasePresenter<M, V>
{

    public BasePresenter(M model, V view)
    {
        super(model, view);
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract void init();
}
