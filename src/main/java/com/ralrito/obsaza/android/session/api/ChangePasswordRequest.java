/*
 * Immutable holder for the current password, the new password and its repeat, sent as the request
 * body of DirectoryApi.changePassword.
 */
package com.ralrito.obsaza.android.session.api;

public class ChangePasswordRequest {

    private final String currentPassword;
    private final String password;
    /**
     * Nothing here checks that this matches password.
     */
    private final String verifyPassword;

    public ChangePasswordRequest(String currentPassword, String password, String verifyPassword) {
        this.currentPassword = currentPassword;
        this.password = password;
        this.verifyPassword = verifyPassword;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getPassword() {
        return password;
    }

    public String getVerifyPassword() {
        return verifyPassword;
    }
}
