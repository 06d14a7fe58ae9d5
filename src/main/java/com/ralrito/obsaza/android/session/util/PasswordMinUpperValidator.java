package com.ralrito.obsaza.android.session.util;

import com.google.common.base.Strings;

/**
 * Counts letters with Character.isUpperCase, which also accepts non-ASCII letters. For example,
 * "AbC1" has 2 and fails a minimum of 3.
 */
public class PasswordMinUpperValidator implements Validator<String> {

    private int minUpper;

    @Override
    public boolean isValid(String password) {
        return !(Strings.isNullOrEmpty(password) || (countNum(password) < minUpper));
    }

    public PasswordMinUpperValidator(int minUpper) {
        this.minUpper = minUpper;
    }

    public int countNum(String password) {
        int count = 0;
        for (int i = 0; i < password.length(); i++) {
            if (Character.isUpperCase(password.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    public int getMinUpper() {
        return minUpper;
    }
}
