/*
 * Accepts a non-null, non-empty password whose length reaches the minimum; with minimum 8, eight
 * characters pass and seven fail.
 */
package com.ralrito.obsaza.android.session.util;

import com.google.common.base.Strings;

public class PasswordMinLengthValidator implements Validator<String>
{
    private int minLength;

    /**
     * The no-arg constructor leaves minLength at 0.
     */
    public PasswordMinLengthValidator()
    {
    }

    @Override
    public boolean isValid(String newPassword)
    {
        return !( Strings.isNullOrEmpty(newPassword) || newPassword.length() < minLength );
    }

    public PasswordMinLengthValidator(int minLength)
    {
        this.minLength = minLength;
    }

    public int getMinLength()
    {
        return minLength;
    }
}
