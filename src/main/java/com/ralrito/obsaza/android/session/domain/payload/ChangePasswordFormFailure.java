/*
 * Describes one password-form failure: an int reason code, a mutable priority string, and a
 * builder that produces the display text from Android Resources on demand.
 */
package com.ralrito.obsaza.android.session.domain.payload;

import android.content.res.Resources;

public class ChangePasswordFormFailure
{
    public interface DisplayStringBuilder
    {
        String build(Resources resources);
    }

    private int reason;
    private DisplayStringBuilder dsb;
    private String priority;

    public ChangePasswordFormFailure(int reason, DisplayStringBuilder dsb, String priority)
    {
        this.reason = reason;
        this.dsb = dsb;
        this.priority = priority;
    }

    /**
     * Builds the text anew on each call through the builder; a null builder throws
     * NullPointerException here.
     */
    public String getDisplayReason(Resources resources)
    {
        return dsb.build(resources);
    }

    public String getPriority()
    {
        return priority;
    }

    public int getReason()
    {
        return reason;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
