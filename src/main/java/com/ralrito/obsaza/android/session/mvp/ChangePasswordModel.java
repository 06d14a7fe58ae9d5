/*
 * Declares the state and services that ChangePasswordPresenter reads and writes: the form
 * validation state, the validator built from password requirements, the account being edited, the
 * session delegate that fetches requirements and changes the password, and analytics.
 */
package com.ralrito.obsaza.android.session.mvp;

import com.ralrito.android.mvp.easy.Model;
import com.ralrito.obsaza.android.session.analytics.Analytics;
import com.ralrito.obsaza.android.session.api.PasswordRequirementResponse;
import com.ralrito.obsaza.android.session.delegate.ObsaZaSessionDelegate;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.ralrito.obsaza.android.session.domain.FormValidationState;
import com.ralrito.obsaza.android.session.domain.interactor.ChangePasswordFormValidation;
import com.ralrito.obsaza.android.session.domain.interactor.FormValidationResult;
import com.ralrito.obsaza.android.session.domain.payload.ChangePasswordFormFailure;
import com.ralrito.obsaza.android.session.domain.payload.FormValues;
import com.ralrito.obsaza.android.session.util.ChangePasswordFormValidator;

import java.util.Set;

public interface ChangePasswordModel extends Model {

    /**
     * The presenter switches on this value in onUserChangedForm, where a null value or one not
     * listed there throws; INVALID also makes the presenter disable the submit button.
     */
    FormValidationState getFormValidationState();

    void setFormValidationState(FormValidationState state);

    void setChangePasswordFormValidator(ChangePasswordFormValidator changePasswordFormValidator);

    ChangePasswordFormValidation getChangePasswordFormValidation();

    ChangePasswordFormValidator getChangePasswordFormValidator();

    Set<ChangePasswordFormFailure> reduceToHighPriorityFailures(
            Set<ChangePasswordFormFailure> highPriorityChangePasswordFormFailureSet
    );

    ObsaZaSessionDelegate getObsaZaSessionDelegate();

    void changePassword(FormValues values);

    /**
     * When this is true, the presenter disables the submit button whatever the validation state
     * is.
     */
    boolean isChangingPassword();

    void initValidators(PasswordRequirementResponse passwordRequirementResponse);

    AccountInfo getAccountInfo();

    void setAccountInfo(AccountInfo accountInfo);

    /**
     * A null value makes the presenter ask the session delegate for requirements instead of
     * building a validator.
     */
    PasswordRequirementResponse getPasswordRequirementResponse();

    void setPasswordRequirementResponse(PasswordRequirementResponse passwordRequirementResponse);

    Analytics getAnalytics();

    FormValidationResult getFormValidationResult();
}
