/*
 * Validation states a form model holds; PRE_SUBMISSION is handled apart from the other three.
 */
package com.ralrito.obsaza.android.session.domain;

public enum FormValidationState
{
    NOT_APPLICABLE,
    PRE_SUBMISSION,
    VALID,
    INVALID
}
