/*
 * Drives the change-password screen between model and view. init shows the account and either
 * builds a validator from cached password requirements or asks the session delegate to fetch them.
 * Between onResume and onPause it receives requirement responses and change-done events on the
 * main thread. Form edits move the model's validation state, and submitting either forces
 * validation or passes the captured values to the model.
 */
package com.ralrito.obsaza.android.session.mvp;

import com.google.common.base.Strings;
import com.ralrito.android.mvp.easy.BasePresenter;
import com.ralrito.obsaza.android.session.analytics.Analytics;
import com.ralrito.obsaza.android.session.api.PasswordRequirementResponse;
import com.ralrito.obsaza.android.session.delegate.ActionDispatcher;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.ralrito.obsaza.android.session.domain.FormValidationState;
import com.ralrito.obsaza.android.session.domain.payload.ChangePasswordFormFailure;
import com.ralrito.obsaza.android.session.domain.payload.FormValues;
import com.ralrito.obsaza.android.session.event.ChangePasswordDoneEvent;
import com.ralrito.obsaza.android.session.event.PasswordRequirementResponseEvent;
import com.ralrito.obsaza.android.session.util.ChangePasswordFormValidator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.subjects.PublishSubject;

import java.util.Set;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordModel, ChangePasswordView> {
    private PublishSubject<PasswordChangedEvent> passwordChangedEventPublishSubject =
            PublishSubject.create();
    /**
     * Items pushed here through the getter reach onChangePasswordDoneEvent only while onResume's
     * subscription is live; a PublishSubject keeps no backlog, so items emitted while paused are
     * lost.
     */
    private PublishSubject<ChangePasswordDoneEvent> changePasswordDoneEventPublishSubject =
            PublishSubject.create();
    /**
     * clear() in onPause disposes the current subscriptions but leaves the container reusable, so
     * each onResume can add fresh ones.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    Action updateViewSubmitButton = new ActionDispatcher(this, 1);

    public ChangePasswordPresenter(ChangePasswordModel model, ChangePasswordView view) {
        super(model, view);
    }

    /**
     * Static entry for callers that cannot declare checked exceptions; any throwable from
     * updateSubmitButton propagates unchanged through rethrow.
     */
    public static void refreshSubmitButton(ChangePasswordPresenter presenter) {
        try {
            presenter.updateSubmitButton();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void handleChangePasswordDoneEvent(ChangePasswordPresenter presenter, ChangePasswordDoneEvent event) {
        presenter.onChangePasswordDoneEvent(event);
    }

    /**
     * A change in progress takes precedence, and the button stays disabled whatever the state.
     * Otherwise only INVALID disables it, so NOT_APPLICABLE, PRE_SUBMISSION and VALID all enable
     * it.
     */
    private void updateSubmitButton() throws Exception {
        ChangePasswordModel model = getModel();
        ChangePasswordView view = getView();
        if (model.isChangingPassword()) {
            view.disableSubmitButton();
            return;
        }
        if (model.getFormValidationState() == FormValidationState.INVALID) {
            view.disableSubmitButton();
        } else {
            view.enableSubmitButton();
        }
    }

    public PublishSubject<ChangePasswordDoneEvent> getChangePasswordDoneEventPublishSubject() {
        return changePasswordDoneEventPublishSubject;
    }

    public PublishSubject<PasswordChangedEvent> getPasswordChangedEventPublishSubject() {
        return passwordChangedEventPublishSubject;
    }

    public void init() {
        initAccountInfo();
        initValidation();
    }

    public void initAccountInfo() {
        ChangePasswordModel model = getModel();
        AccountInfo accountInfo = model.getAccountInfo();
        getView().showAccountInfo(accountInfo);
    }

    /**
     * With no cached requirements this only starts a fetch. The answer comes back as a
     * PasswordRequirementResponseEvent, and only if onResume has subscribed. With cached
     * requirements it builds the validator at once and checks the current form.
     */
    public void initValidation() {
        if (model.getPasswordRequirementResponse() == null) {
            model.getObsaZaSessionDelegate().getPasswordRequirement(model.getAccountInfo());
        } else {
            ChangePasswordFormValidator changePasswordFormValidator = new ChangePasswordFormValidator();
            getModel().setChangePasswordFormValidator(changePasswordFormValidator);
            changePasswordFormValidator.configure(model.getPasswordRequirementResponse());
            Set<ChangePasswordFormFailure> changePasswordFormFailures =
                    changePasswordFormValidator.isValid(getView().captureFormValues());

            // A null set means there is nothing to show; in NOT_APPLICABLE, where some field is
            // still empty, failures are held back.
            if ((changePasswordFormFailures != null) &&
                    getModel().getFormValidationState() != FormValidationState.NOT_APPLICABLE) {
                view.displayChangePasswordFormFailures(changePasswordFormFailures);
            }
        }
    }

    /**
     * On success, analytics records the change before the view is told; on failure only the view
     * is told.
     */
    private void onChangePasswordDoneEvent(ChangePasswordDoneEvent changePasswordDoneEvent) {
        if (changePasswordDoneEvent.isSuccess()) {
            Analytics analytics = getModel().getAnalytics();
            analytics.didChangePassword();
            getView().onPasswordChanged();
        } else {
            getView().onPasswordChangeFailed();
        }
    }

    /**
     * A failed response is ignored. A successful one is cached in the model, so later
     * initValidation calls build the validator directly instead of fetching again.
     */
    public void onPasswordRequirementResponseEvent(PasswordRequirementResponseEvent passwordRequirementResponseEvent) {
        if (passwordRequirementResponseEvent.isSuccess()) {
            PasswordRequirementResponse passwordRequirementResponse =
                    passwordRequirementResponseEvent.getPasswordRequirementResponse();
            getModel().setPasswordRequirementResponse(passwordRequirementResponse);

            ChangePasswordFormValidator changePasswordFormValidator = new ChangePasswordFormValidator();
            getModel().setChangePasswordFormValidator(changePasswordFormValidator);
            changePasswordFormValidator.configure(passwordRequirementResponse);
            Set<ChangePasswordFormFailure> changePasswordFormFailures =
                    changePasswordFormValidator.isValid(getView().captureFormValues());

            if ((changePasswordFormFailures != null) &&
                    getModel().getFormValidationState() != FormValidationState.NOT_APPLICABLE) {
                view.displayChangePasswordFormFailures(changePasswordFormFailures);
            }
        }
    }

    public void onPause() {
        compositeDisposable.clear();
    }

    /**
     * Branch 0 handles requirement responses and branch 1 handles change-done events; observeOn
     * moves both onto the main thread before they touch the view.
     */
    public void onResume() {
        compositeDisposable.add(model.getObsaZaSessionDelegate().getPasswordRequirementResponseEventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PasswordEventConsumer(this, 0)));

        compositeDisposable.add(changePasswordDoneEventPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PasswordEventConsumer(this, 1)));
    }

    /**
     * Moves the state as fields fill or empty. Example: in NOT_APPLICABLE with old "a", new "b"
     * and confirm "", nothing changes; once confirm becomes "b", the state goes to PRE_SUBMISSION
     * and validation runs. In any later state, emptying any field returns to NOT_APPLICABLE and
     * clears the shown failures by passing null.
     */
    public void onUserChangedForm() {
        FormValidationState formValidationState = getModel().getFormValidationState();
        FormValues formValues = getView().captureFormValues();
        String oldPassword = formValues.getOldPassword();
        String newPassword = formValues.getNewPassword();
        String confirmPassword = formValues.getConfirmPassword();

        switch (formValidationState) {
            case NOT_APPLICABLE:
                if (oldPassword == null || oldPassword.length() <= 0
                        || newPassword == null || newPassword.length() <= 0
                        || confirmPassword == null || confirmPassword.length() <= 0) {
                    break;
                }
                model.setFormValidationState(FormValidationState.PRE_SUBMISSION);
                getModel().getChangePasswordFormValidation().performChangeFormValidation();
                break;

            case PRE_SUBMISSION:
            case VALID:
            case INVALID:
                if (Strings.isNullOrEmpty(oldPassword) || Strings.isNullOrEmpty(newPassword) || Strings.isNullOrEmpty(
                        confirmPassword)) {
                    model.setFormValidationState(FormValidationState.NOT_APPLICABLE);
                    getView().displayChangePasswordFormFailures(null);
                } else {
                    getModel().getChangePasswordFormValidation().performChangeFormValidation();
                }
                break;

            default:
                // Reached only for a FormValidationState constant not listed above; a null state
                // already throws NullPointerException at the switch.
                throw new IllegalArgumentException("Something strange happened when user changed form");
        }
    }

    /**
     * Any state other than VALID, with a validator present, becomes INVALID and is revalidated
     * instead of submitted. For example, a PRE_SUBMISSION form turns INVALID, so a later
     * updateSubmitButton disables the button.
     */
    public void onUserRequestingPasswordChange() {
        if ((model.getFormValidationState() != FormValidationState.VALID) &&
                getModel().getChangePasswordFormValidator() != null) {
            model.setFormValidationState(FormValidationState.INVALID);
            getModel().getChangePasswordFormValidation().performChangeFormValidation();
        } else {
            getModel().changePassword(getView().captureFormValues());
        }
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it cannot fail; at the call site T is inferred
        // as RuntimeException, which lets checked throwables escape undeclared.
        throw (T) thrown;
    }

    public static class PasswordChangedEvent {
    }
}
