/*
 * Event with a single success flag fixed at construction; it does not extend BaseApiRequestEvent.
 */
package com.ralrito.obsaza.android.session.event;

public class ChangePasswordDoneEvent
{
    private final boolean success;

    public ChangePasswordDoneEvent(boolean success)
    {
        this.success = success;
    }

    public boolean isSuccess()
    {
        return success;
    }
}
