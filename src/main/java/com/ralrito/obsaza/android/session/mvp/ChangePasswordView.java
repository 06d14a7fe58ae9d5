/*
 * Lists what ChangePasswordPresenter needs from the screen: the three password fields read as a
 * FormValues snapshot, the submit button toggled, the account and validation failures shown, and
 * the outcome of a change reported.
 */
package com.ralrito.obsaza.android.session.mvp;

import com.ralrito.android.mvp.easy.View;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.ralrito.obsaza.android.session.domain.payload.ChangePasswordFormFailure;
import com.ralrito.obsaza.android.session.domain.payload.FormValues;

import java.util.Set;

public interface ChangePasswordView extends View {
    String getOldPasswordText();

    String getNewPasswordText();

    String getConfirmPasswordText();

    void showChangingPassword();

    void hideChangingPassword();

    void enableSubmitButton();

    void disableSubmitButton();

    void onFormInvalid(Set<ChangePasswordFormFailure> changePasswordFormFailureSet);

    void onFormValid();

    void onPasswordChanged();

    void onPasswordChangeFailed();

    /**
     * The presenter passes null here to clear failures when the form returns to NOT_APPLICABLE, so
     * implementations must accept null.
     */
    void displayChangePasswordFormFailures(Set<ChangePasswordFormFailure> changePasswordFormFailures);

    FormValues captureFormValues();

    void showAccountInfo(AccountInfo accountInfo);
}
