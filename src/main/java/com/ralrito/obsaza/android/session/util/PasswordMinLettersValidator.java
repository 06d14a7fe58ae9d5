package com.ralrito.obsaza.android.session.util;

import com.google.common.base.Strings;

/**
 * Counts letters with Character.isLetter, which also accepts non-ASCII letters. For example,
 * "ab12" has 2 and fails a minimum of 3.
 */
public class PasswordMinLettersValidator implements Validator<String> {

    private int minLetters;

    @Override
    public boolean isValid(String password) {
        return !(Strings.isNullOrEmpty(password) || (countNum(password) < minLetters));
    }

    public PasswordMinLettersValidator(int minLetters) {
        this.minLetters = minLetters;
    }

    public int countNum(String password) {
        int count = 0;
        for (int i = 0; i < password.length(); i++) {
            if (Character.isLetter(password.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    public int getMinLetters() {
        return minLetters;
    }
}
