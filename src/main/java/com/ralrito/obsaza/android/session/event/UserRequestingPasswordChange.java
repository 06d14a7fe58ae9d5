/*
 * Event carrying the form values for a requested password change, set once at construction with no
 * null check.
 */
package com.ralrito.obsaza.android.session.event;

import com.ralrito.obsaza.android.session.domain.payload.FormValues;

public class UserRequestingPasswordChange
{
    private final FormValues formValues;

    public UserRequestingPasswordChange(FormValues formValues)
    {
        this.formValues = formValues;
    }

    public FormValues getFormValues()
    {
        return formValues;
    }
}
