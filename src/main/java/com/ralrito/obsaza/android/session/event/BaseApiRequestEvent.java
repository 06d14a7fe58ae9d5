/*
 * Base event carrying whether an API request succeeded, fixed at construction.
 */
package com.ralrito.obsaza.android.session.event;

public class BaseApiRequestEvent
{
    private boolean success;

    public BaseApiRequestEvent(boolean success)
    {
        this.success = success;
    }

    public boolean isSuccess()
    {
        return success;
    }
}
