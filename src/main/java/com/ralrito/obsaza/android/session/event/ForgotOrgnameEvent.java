/*
 * Result event carrying only success; adds nothing to BaseApiRequestEvent.
 */
package com.ralrito.obsaza.android.session.event;

public class ForgotOrgnameEvent extends BaseApiRequestEvent
{
    public ForgotOrgnameEvent(boolean success)
    {
        super(success);
    }
}
