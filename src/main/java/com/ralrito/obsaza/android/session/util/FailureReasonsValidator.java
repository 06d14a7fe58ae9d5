/*
 * Contract for checking all form values at once and returning every failure found as a set.
 */
package com.ralrito.obsaza.android.session.util;

import com.ralrito.obsaza.android.session.domain.payload.ChangePasswordFormFailure;
import com.ralrito.obsaza.android.session.domain.payload.FormValues;

import java.util.Set;

public interface FailureReasonsValidator {

    public Set<ChangePasswordFormFailure> isValid(FormValues formValues);

}
