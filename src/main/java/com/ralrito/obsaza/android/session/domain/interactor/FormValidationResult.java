/*
 * Outcome of a form validation, built only through the two static factories: success carries no
 * failures, and failure carries the set it is given.
 */
package com.ralrito.obsaza.android.session.domain.interactor;

import com.ralrito.obsaza.android.session.domain.payload.ChangePasswordFormFailure;

import java.util.Set;

public class FormValidationResult
{
    private final boolean success;
    private final Set<ChangePasswordFormFailure> failureReasons;

    /**
     * Private so that results come from the factories. success() pairs true with null reasons, so
     * callers should check isSuccess before reading getFailureReasons.
     */
    private FormValidationResult(boolean success, Set<ChangePasswordFormFailure> failureReasons)
    {
        this.success = success;
        this.failureReasons = failureReasons;
    }

    /**
     * The set is stored as passed and may be null or empty; success stays false either way.
     */
    static public FormValidationResult failure(Set<ChangePasswordFormFailure> failureReasons)
    {
        FormValidationResult formValidationResult = new FormValidationResult(false, failureReasons);
        return formValidationResult;
    }

    static public FormValidationResult success()
    {
        FormValidationResult formValidationResult = new FormValidationResult(true, null);
        return formValidationResult;
    }

    public Set<ChangePasswordFormFailure> getFailureReasons()
    {
        return failureReasons;
    }

    public boolean isSuccess()
    {
        return success;
    }
}
