/*
 * Result of a password-requirement request; the constructor sets only the success flag, and the
 * response stays null until the setter runs.
 */
package com.ralrito.obsaza.android.session.event;

import com.ralrito.obsaza.android.session.api.PasswordRequirementResponse;

public class PasswordRequirementResponseEvent extends BaseApiRequestEvent
{
    /**
     * Public and mutable, so it can be read or replaced directly as well as through the accessors.
     */
    public PasswordRequirementResponse passwordRequirementResponse;

    public PasswordRequirementResponseEvent(boolean success)
    {
        super(success);
    }

    public PasswordRequirementResponse getPasswordRequirementResponse() {
        return passwordRequirementResponse;
    }

    public void setPasswordRequirementResponse(PasswordRequirementResponse passwordRequirementResponse) {
        this.passwordRequirementResponse = passwordRequirementResponse;
    }
}
