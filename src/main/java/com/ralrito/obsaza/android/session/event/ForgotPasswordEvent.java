/*
 * Holds a fixed success flag like BaseApiRequestEvent but is not a subclass of it.
 */
package com.ralrito.obsaza.android.session.event;

public class ForgotPasswordEvent
{
    private final boolean success;

    public ForgotPasswordEvent(boolean success)
    {
        this.success = success;
    }

    public boolean isSuccess()
    {
        return success;
    }
}
