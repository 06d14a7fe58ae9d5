/*
 * Checks that a password holds at least a minimum number of digits. isValid rejects null or empty
 * input before counting, so countNum never gets null from there.
 */
package com.ralrito.obsaza.android.session.util;

import com.google.common.base.Strings;

/**
 * Counts digits with Character.isDigit. For example, "ab12" has 2 and fails a minimum of 3.
 */
public class PasswordMinDigitsValidator implements Validator<String> {

    private int minDigits;

    @Override
    public boolean isValid(String password) {
        // Even a minimum of 0 rejects an empty password, because the empty check comes first.
        return !(Strings.isNullOrEmpty(password) || (countNum(password) < minDigits));
    }

    public PasswordMinDigitsValidator(int minDigits) {
        this.minDigits = minDigits;
    }

    public int countNum(String password) {
        int count = 0;
        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    public int getMinDigits() {
        return minDigits;
    }
}
