/*
 * Accepts names of two or more characters; null throws NullPointerException.
 */
package com.ralrito.obsaza.android.session.util;

public class OrgNameValidator implements Validator<String>
{

    @Override
    public boolean isValid(String orgName)
    {
        return orgName.length() > 1;
    }
}
