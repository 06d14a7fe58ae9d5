package com.ralrito.obsaza.android.session.util;

/**
 * Base model with start/stop lifecycle hooks.
 */
public abstract class BaseModel extends com.ralrito.android.mvp.easy.BaseModel
{
    /**
     * Both hooks are abstract, so every model must implement them, even as no-ops.
     */
    public abstract void onStart();

    public abstract void onStop();
}
