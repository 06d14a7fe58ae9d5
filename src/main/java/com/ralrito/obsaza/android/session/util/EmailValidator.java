/*
 * Accepts a string only if it is longer than five characters, has an '@' after the first
 * character, and has its last period after the '@' and not at the end.
 */
package com.ralrito.obsaza.android.session.util;

import com.google.common.base.Strings;

public class EmailValidator implements Validator<String>
{

    public static final int MINIMUM_LENGTH = 5;

    @Override
    public boolean isValid(String email)
    {

        int indexOfDomainName;
        int lastIndexOfPeriod;

        // Because lengths of five or less are rejected, six characters is the shortest input that
        // can pass.
        if (Strings.isNullOrEmpty(email) || email.length() <= MINIMUM_LENGTH)
        {
            return false;
        }

        indexOfDomainName = email.indexOf('@');

        lastIndexOfPeriod = email.lastIndexOf('.');

        return indexOfDomainName > 0 && lastIndexOfPeriod > email.indexOf('@') &&
               email.length() - lastIndexOfPeriod > 1;
    }
}
