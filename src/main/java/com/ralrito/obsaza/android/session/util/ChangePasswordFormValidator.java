/*
 * Checks a change-password form's old, new and confirm fields and returns every rule it breaks as
 * a set of failures. Each failure carries a numeric code, a priority, and a builder that turns
 * Android Resources into a localized message later. configure passes a PasswordRequirementResponse
 * to initValidators, which builds the six minimum-count validators from the server's limits, and
 * then marks the instance as configured. isValid reads those validator fields directly, so they
 * must be set first, through configure or the package-private setters; otherwise the first rule
 * check throws NullPointerException. A parallel set of integer codes lets later rules see which
 * earlier rules already failed.
 */
package com.ralrito.obsaza.android.session.util;

import android.content.res.Resources;

import com.ralrito.obsaza.android.session.R;
import com.ralrito.obsaza.android.session.api.PasswordRequirementResponse;
import com.ralrito.obsaza.android.session.domain.FormValidationState;
import com.ralrito.obsaza.android.session.domain.payload.ChangePasswordFormFailure;
import com.ralrito.obsaza.android.session.domain.payload.FormValues;

import java.util.HashSet;
import java.util.Set;

public class ChangePasswordFormValidator implements FailureReasonsValidator
{

    /**
     * Distinct codes from 1 to 9 name each rule in a ChangePasswordFormFailure; isValid also uses
     * them in its integer set to look up earlier outcomes.
     */
    public static final int FAILURE_REASON_OLD_PASSWORD_EMPTY         = 1;
    public static final int FAILURE_REASON_NEW_PASSWORD_LENGTH_INVALID = 2;
    public static final int FAILURE_REASON_NEW_PASSWORD_LETTERS_INVALID = 3;
    public static final int FAILURE_REASON_NEW_PASSWORD_DIGITS_INVALID = 4;
    public static final int FAILURE_REASON_NEW_PASSWORD_SPECIALS_INVALID = 5;
    public static final int FAILURE_REASON_NEW_OLD_PASSWORD_SAME      = 6;
    public static final int FAILURE_REASON_NEW_CONFIRM_PASSWORD_MISMATCH = 7;
    public static final int FAILURE_REASON_NEW_PASSWORD_LOWER_INVALID = 8;
    public static final int FAILURE_REASON_NEW_PASSWORD_UPPER_INVALID = 9;

    /**
     * Only configure sets this to true; isValid does not read it, so callers check isConfigured()
     * before validating.
     */
    private boolean isConfigured = false;

    public FormValidationState formValidationState;

    /**
     * Rules on the new password's content are tagged high; the old-empty, same-as-old and
     * confirm-mismatch failures are tagged normal.
     */
    public static final String PRIORITY_HIGH   = "high";
    public static final String PRIORITY_NORMAL = "normal";

    /**
     * These stay null until initValidators builds them from a non-null response or a setter
     * injects them.
     */
    public PasswordMinLengthValidator passwordMinLengthValidator;
    public PasswordMinSpecialsValidator passwordMinSpecialsValidator;
    public PasswordMinLettersValidator passwordMinLettersValidator;
    public PasswordMinDigitsValidator passwordMinDigitsValidator;
    public PasswordMinLowerValidator passwordMinLowerValidator;
    public PasswordMinUpperValidator passwordMinUpperValidator;

    @Override
    public Set<ChangePasswordFormFailure> isValid(FormValues formValues)
    {

        // Collects one failure object for each rule that fails; an empty set returned at the end
        // means the form passed.
        Set<ChangePasswordFormFailure> changePasswordFormFailures = new HashSet<>();

        // Mirrors the failure codes so the same-password rule can test earlier outcomes without
        // looking inside the failure objects.
        Set<Integer> failureReasonCodes = new HashSet<>();

        // The form getters must return non-null strings here and below, since isEmpty and equals
        // are called on them directly.
        if (formValues.getOldPassword().isEmpty())
        {
            // The message is not built yet; the anonymous builder resolves it later, when a
            // Resources instance is supplied.
            changePasswordFormFailures.add(new ChangePasswordFormFailure(
                    FAILURE_REASON_OLD_PASSWORD_EMPTY, new ChangePasswordFormFailure.DisplayStringBuilder()
            {

                @Override
                public String build(Resources resources)
                {
                    return resources.getString(R.string.change_password_validation_old_password_empty);
                }
            },
                    PRIORITY_NORMAL));

            failureReasonCodes.add(FAILURE_REASON_OLD_PASSWORD_EMPTY);
        }

        // Each rule is checked on its own, so one password can gather several failures; for
        // example "abc" with minimum length 8 and minimum digits 1 gets both the length and the
        // digits failures.
        if (!passwordMinLengthValidator.isValid(formValues.getNewPassword()))
        {
            changePasswordFormFailures.add(new ChangePasswordFormFailure(
                    FAILURE_REASON_NEW_PASSWORD_LENGTH_INVALID, new ChangePasswordFormFailure.DisplayStringBuilder()
            {

                @Override
                public String build(Resources resources)
                {
                    // The configured minimum is passed as a format argument so the message can
                    // show the required count.
                    return resources.getString(R.string.change_password_validation_new_password_length, passwordMinLengthValidator.getMinLength());
                }
            },
                    PRIORITY_HIGH));

            failureReasonCodes.add(FAILURE_REASON_NEW_PASSWORD_LENGTH_INVALID);
        }

        if (!passwordMinLettersValidator.isValid(formValues.getNewPassword()))
        {
            changePasswordFormFailures.add(new ChangePasswordFormFailure(
                    FAILURE_REASON_NEW_PASSWORD_LETTERS_INVALID, new ChangePasswordFormFailure.DisplayStringBuilder()
            {

                @Override
                public String build(Resources resources)
                {
                    return resources.getString(R.string.change_password_validation_new_password_letters, passwordMinLettersValidator.getMinLetters());
                }
            },
                    PRIORITY_HIGH));

            failureReasonCodes.add(FAILURE_REASON_NEW_PASSWORD_LETTERS_INVALID);
        }

        if (!passwordMinDigitsValidator.isValid(formValues.getNewPassword()))
        {
            changePasswordFormFailures.add(new ChangePasswordFormFailure(
                    FAILURE_REASON_NEW_PASSWORD_DIGITS_INVALID, new ChangePasswordFormFailure.DisplayStringBuilder()
            {

                @Override
                public String build(Resources resources)
                {
                    return resources.getString(R.string.change_password_validation_new_password_digits, passwordMinDigitsValidator.getMinDigits());
                }
            },
                    PRIORITY_HIGH));

            failureReasonCodes.add(FAILURE_REASON_NEW_PASSWORD_DIGITS_INVALID);
        }

        if (!passwordMinSpecialsValidator.isValid(formValues.getNewPassword()))
        {
            changePasswordFormFailures.add(new ChangePasswordFormFailure(
                    FAILURE_REASON_NEW_PASSWORD_SPECIALS_INVALID, new ChangePasswordFormFailure.DisplayStringBuilder()
            {

                @Override
                public String build(Resources resources)
                {
                    return resources.getString(R.string.change_password_validation_new_password_specials, passwordMinSpecialsValidator.getMinSpecials());
                }
            },
                    PRIORITY_HIGH));

            failureReasonCodes.add(FAILURE_REASON_NEW_PASSWORD_SPECIALS_INVALID);
        }

        // The lowercase and uppercase checks use the same pattern, but their codes are not in the
        // suppression list of the same-password rule below.
        if(!passwordMinLowerValidator.isValid(formValues.getNewPassword())){
            changePasswordFormFailures.add(new ChangePasswordFormFailure(
                    FAILURE_REASON_NEW_PASSWORD_LOWER_INVALID,
                    new ChangePasswordFormFailure.DisplayStringBuilder()
                    {
                        @Override
                        public String build(Resources resources){
                            return resources.getString(R.string.change_password_validation_new_password_lower, passwordMinLowerValidator.getMinLower());
                        }
                    },
                    PRIORITY_HIGH
                    )
            );
            failureReasonCodes.add(FAILURE_REASON_NEW_PASSWORD_LOWER_INVALID);
        }

        if(!passwordMinUpperValidator.isValid(formValues.getNewPassword())){
            changePasswordFormFailures.add(new ChangePasswordFormFailure
                    (FAILURE_REASON_NEW_PASSWORD_UPPER_INVALID,
                            new ChangePasswordFormFailure.DisplayStringBuilder()
                            {
                                @Override
                                public String build(Resources resources){
                                    return resources.getString(R.string.change_password_validation_new_password_upper,
                                            passwordMinUpperValidator.getMinUpper());
                                }
                            },
                            PRIORITY_HIGH
                    )
            );
            failureReasonCodes.add(FAILURE_REASON_NEW_PASSWORD_UPPER_INVALID);
        }

        //If the old password and new password are the same, the failure reason is added only if there isn't an old-password-empty, length, letters, digits or specials error
        if (formValues.getOldPassword().equals(formValues.getNewPassword()) &&
                !failureReasonCodes.contains(FAILURE_REASON_NEW_PASSWORD_LENGTH_INVALID) &&
                !failureReasonCodes.contains(FAILURE_REASON_NEW_PASSWORD_LETTERS_INVALID) &&
                !failureReasonCodes.contains(FAILURE_REASON_NEW_PASSWORD_DIGITS_INVALID) &&
                !failureReasonCodes.contains(FAILURE_REASON_NEW_PASSWORD_SPECIALS_INVALID) &&
                !failureReasonCodes.contains(FAILURE_REASON_OLD_PASSWORD_EMPTY))
        {
            // Because lower and upper failures do not block this rule, an old and new password
            // that match and fail only the uppercase rule get both failures.
            changePasswordFormFailures.add(new ChangePasswordFormFailure(
                    FAILURE_REASON_NEW_OLD_PASSWORD_SAME, new ChangePasswordFormFailure.DisplayStringBuilder()
                {

                    @Override
                    public String build(Resources resources)
                    {
                        return resources.getString(R.string.change_password_validation_old_new_match);
                    }
                },
                    PRIORITY_NORMAL));

            failureReasonCodes.add(FAILURE_REASON_NEW_OLD_PASSWORD_SAME);
        }

        // This check runs whatever failed before it; an empty new password and an empty confirm
        // password are equal, so they produce no mismatch.
        if (!formValues.getNewPassword().equals(formValues.getConfirmPassword()))
        {
            changePasswordFormFailures.add(new ChangePasswordFormFailure(
                    FAILURE_REASON_NEW_CONFIRM_PASSWORD_MISMATCH, new ChangePasswordFormFailure.DisplayStringBuilder()
            {

                @Override
                public String build(Resources resources)
                {
                    return resources.getString(R.string.change_password_validation_new_confirm_mismatch);
                }
            },
                    PRIORITY_NORMAL));

            failureReasonCodes.add(FAILURE_REASON_NEW_CONFIRM_PASSWORD_MISMATCH);
        }

        return changePasswordFormFailures;
    }

    /**
     * The instance is marked configured even when response is null, because initValidators then
     * returns early and leaves the earlier validators in place.
     */
    public void configure(PasswordRequirementResponse response)
    {
        initValidators(response);
        setConfigured(true);
    }

    /**
     * All six validators are replaced together from one response, so they always share the same
     * set of limits.
     */
    public void initValidators(PasswordRequirementResponse response)
    {
        if (response == null)
        {
            return;
        }

        // response.getRes() must be non-null; each minimum it returns becomes a validator's
        // threshold.
        passwordMinLengthValidator = new PasswordMinLengthValidator(response.getRes().getMinPasswordLength());

        passwordMinSpecialsValidator = new PasswordMinSpecialsValidator(response.getRes().getMinPasswordSpecials());

        passwordMinLettersValidator = new PasswordMinLettersValidator(response.getRes().getMinPasswordLetters());

        passwordMinDigitsValidator = new PasswordMinDigitsValidator(response.getRes().getMinPasswordDigits());

        passwordMinLowerValidator = new PasswordMinLowerValidator(response.getRes().getMinPasswordLower());

        passwordMinUpperValidator = new PasswordMinUpperValidator(response.getRes().getMinPasswordUpper());
    }

    public boolean isConfigured()
    {
        return isConfigured;
    }

    public void setConfigured(boolean configured)
    {
        isConfigured = configured;
    }

    public void setFormValidationState(FormValidationState formValidationState)
    {
        this.formValidationState = formValidationState;
    }

    /**
     * These package-private setters let code in the same package inject validators without a
     * PasswordRequirementResponse.
     */
    void setPasswordMinLengthValidator(PasswordMinLengthValidator passwordMinLengthValidator) {
        this.passwordMinLengthValidator = passwordMinLengthValidator;
    }

    void setPasswordMinSpecialsValidator(PasswordMinSpecialsValidator passwordMinSpecialsValidator) {
        this.passwordMinSpecialsValidator = passwordMinSpecialsValidator;
    }

    void setPasswordMinLettersValidator(PasswordMinLettersValidator passwordMinLettersValidator) {
        this.passwordMinLettersValidator = passwordMinLettersValidator;
    }

    void setPasswordMinDigitsValidator(PasswordMinDigitsValidator passwordMinDigitsValidator) {
        this.passwordMinDigitsValidator = passwordMinDigitsValidator;
    }

    void setPasswordMinLowerValidator(PasswordMinLowerValidator passwordMinLowerValidator) {
        this.passwordMinLowerValidator = passwordMinLowerValidator;
    }

    void setPasswordMinUpperValidator(PasswordMinUpperValidator passwordMinUpperValidator) {
        this.passwordMinUpperValidator = passwordMinUpperValidator;
    }

}
