/*
 * Result of a change-password request: the success flag from the base event plus a failure reason.
 */
package com.ralrito.obsaza.android.session.event;

public class ChangePasswordEvent extends BaseApiRequestEvent
{
    public enum FailureReason {
        INVALID,
        NOT_LOGGED_IN,
        UNKNOWN
    }
    private final FailureReason failureReason;

    /**
     * The reason is taken independently of the flag, so nothing stops a successful event from also
     * carrying a reason.
     */
    public ChangePasswordEvent(boolean success, FailureReason failureReason)
    {
        super(success);
        this.failureReason = failureReason;
    }

    public FailureReason getFailureReason() {
        return failureReason;
    }
}
