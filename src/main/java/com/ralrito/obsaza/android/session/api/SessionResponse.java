package com.ralrito.obsaza.android.session.api;

/**
 * Contract for the session endpoint response data.
 */
public interface SessionResponse {

    /**
     * Getter for the Long String value of org name
     */
    public String getOrgLongName();

    /**
     * Getter for the Short String Value of org name
     */
    public String getOrgShortName();

    /**
     * Getter for the person GUID
     */
    public String getPersonGuid();

    /**
     * Fetches the person ID
     */
    public String getPersonId();

    /**
     * Fetches the user Email address
     */
    public String getUserEmail();

    /**
     * Returns the User Org Id of the user
     */
    public String getUserOrgId();
}
