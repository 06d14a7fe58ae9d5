/*
 * Carries the three typed values in final fields set once by the constructor, with getters only,
 * so one snapshot of the form can be handed on unchanged.
 */
package com.ralrito.obsaza.android.session.domain.payload;

/**
 * The three password fields of the change-password form, as typed.
 */
public class FormValues {

    private final String oldPassword;
    private final String newPassword;
    private final String confirmPassword;

    public FormValues(String oldPassword, String newPassword, String confirmPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }
}
