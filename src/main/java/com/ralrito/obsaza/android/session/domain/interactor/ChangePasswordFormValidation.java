/*
 * Runs change-password form validation through a presenter, reading and writing its model and
 * pushing failures to its view. performChangeFormValidation is the entry point: it does nothing
 * until the model holds a validator, then chooses a path by the model's FormValidationState. On
 * either path, if the model lacks password requirements, it only asks the session delegate to
 * fetch them. Otherwise it builds a fresh validator from those requirements, validates the form
 * values captured from the view, and reports the result. The two display paths treat failures
 * differently: one trims them to high-priority failures and leaves the state unchanged, the other
 * sets INVALID and shows the full set.
 */
package com.ralrito.obsaza.android.session.domain.interactor;

import com.ralrito.obsaza.android.session.domain.FormValidationState;
import com.ralrito.obsaza.android.session.domain.payload.ChangePasswordFormFailure;
import com.ralrito.obsaza.android.session.mvp.ChangePasswordModel;
import com.ralrito.obsaza.android.session.mvp.ChangePasswordPresenter;
import com.ralrito.obsaza.android.session.mvp.ChangePasswordView;
import com.ralrito.obsaza.android.session.util.ChangePasswordFormValidator;

import java.util.Set;

public class ChangePasswordFormValidation
{
    /**
     * Model and view are cast to the change-password types before some calls, so a presenter with
     * other model or view types fails there with ClassCastException.
     */
    ChangePasswordPresenter changePasswordPresenter;

    public ChangePasswordFormValidation(ChangePasswordPresenter changePasswordPresenter)
    {
        this.changePasswordPresenter = changePasswordPresenter;
    }

    public void displayFailures(Set<ChangePasswordFormFailure> failureReasons)
    {
        // A non-empty set is first cut down by the model to high-priority failures, and the state
        // is left as it is. A null or empty set marks the form VALID and passes null to the view
        // to clear the display.
        if ((failureReasons != null) && !failureReasons.isEmpty())
        {
            failureReasons = ((ChangePasswordModel) changePasswordPresenter.getModel()).reduceToHighPriorityFailures(failureReasons);
            ((ChangePasswordView) changePasswordPresenter.getView()).displayChangePasswordFormFailures(failureReasons);
        }
        else
        {
            changePasswordPresenter.getModel().setFormValidationState(FormValidationState.VALID);
            ((ChangePasswordView) changePasswordPresenter.getView()).displayChangePasswordFormFailures(null);
        }
    }

    public void displayFailuresForNonPreSubmissionState(Set<ChangePasswordFormFailure> failureReasons)
    {
        // Unlike displayFailures, this always sets the state and hands the full set, which may be
        // null, to the view.
        if ((failureReasons != null) && !failureReasons.isEmpty())
        {
            changePasswordPresenter.getModel().setFormValidationState(FormValidationState.INVALID);
        }
        else
        {
            changePasswordPresenter.getModel().setFormValidationState(FormValidationState.VALID);
        }
        ((ChangePasswordView) changePasswordPresenter.getView()).displayChangePasswordFormFailures(failureReasons);
    }

    public void initValidation(Set<ChangePasswordFormFailure> failureReasons)
    {
        // Without loaded requirements, this call only requests a fetch and validates nothing. The
        // failureReasons parameter is never read; it is overwritten below.
        if (changePasswordPresenter.getModel().getPasswordRequirementResponse() == null)
        {
            changePasswordPresenter.getModel().getObsaZaSessionDelegate().getPasswordRequirement(changePasswordPresenter.getModel().getAccountInfo());
        }
        else
        {
            // The new validator is stored on the model before it is configured, so from then on
            // the null check in performChangeFormValidation lets validation proceed.
            ChangePasswordFormValidator changePasswordFormValidator = new ChangePasswordFormValidator();
            changePasswordPresenter.getModel().setChangePasswordFormValidator(changePasswordFormValidator);
            changePasswordFormValidator.configure(changePasswordPresenter.getModel().getPasswordRequirementResponse());

            failureReasons = changePasswordFormValidator.isValid(changePasswordPresenter.getView().captureFormValues());
            displayFailures(failureReasons);
        }
    }

    public void initValidationForNonPreSubmissionState(Set<ChangePasswordFormFailure> failureReasons)
    {
        if (changePasswordPresenter.getModel().getPasswordRequirementResponse() == null)
        {
            changePasswordPresenter.getModel().getObsaZaSessionDelegate().getPasswordRequirement(changePasswordPresenter.getModel().getAccountInfo());
        }
        else
        {
            ChangePasswordFormValidator changePasswordFormValidator = new ChangePasswordFormValidator();
            changePasswordPresenter.getModel().setChangePasswordFormValidator(changePasswordFormValidator);
            changePasswordFormValidator.configure(changePasswordPresenter.getModel().getPasswordRequirementResponse());

            failureReasons = changePasswordFormValidator.isValid(changePasswordPresenter.getView().captureFormValues());
            displayFailuresForNonPreSubmissionState(failureReasons);
        }
    }

    public void performChangeFormValidation()
    {
        // Until some code has stored a validator on the model, as the init methods do, this
        // returns without validating or fetching requirements.
        if (changePasswordPresenter.getModel().getChangePasswordFormValidator() == null)
        {
            return;
        }

        FormValidationState state = changePasswordPresenter.getModel().getFormValidationState();
        // A null state would throw NullPointerException at the switch. All four current constants
        // are listed, so the default branch is reached only by a constant added later.
        switch (state)
        {
            case PRE_SUBMISSION:
                initValidation(null);
                break;

            case VALID:
            case NOT_APPLICABLE:
            case INVALID:
                initValidationForNonPreSubmissionState(null);
                break;
            default:
                throw new IllegalArgumentException("Something strange happened when perform change form validation");
        }
    }
}
