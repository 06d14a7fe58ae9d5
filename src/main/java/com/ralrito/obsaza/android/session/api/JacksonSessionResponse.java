package com.ralrito.obsaza.android.session.api;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Locale;

/**
 * Maintains values needed from a Jackson {@link com.fasterxml.jackson.databind.JsonNode}
 * response from the /api/v2/session call.
 */
public class JacksonSessionResponse implements SessionResponse {

    /**
     * Must not be null: every getter dereferences it.
     */
    private final JsonNode response;

    public JacksonSessionResponse(final JsonNode response) {
        this.response = response;
    }

    /**
     * Method used to fetch long name string
     * @return long value of String for organization name
     */
    @Override
    public String getOrgLongName() {
        // path() never returns null. A missing segment yields a missing node, so asText() returns
        // an empty string instead of throwing. path(0) reads only the first name entry.
        return response.path("res").path("org").path("general")
                .path("name").path(0).path("value").asText();
    }

    /**
     * Method used to fetch short name for organization
     * @return short value of String for organization name
     */
    @Override
    public String getOrgShortName() {
        return response.path("res").path("org").path("general")
                .path("shortName").path(0).path("value").asText();
    }

    /**
     * Method used to fetch the persons GUID
     */
    @Override
    public String getPersonGuid() {
        return response.path("res").path("person")
                .path("guid").asText();
    }

    /**
     * Getter of person id
     */
    @Override
    public String getPersonId() {
        return response.path("res").path("person")
                .path("_id").asText();
    }

    /**
     * Getter for the users email
     */
    @Override
    public String getUserEmail() {
        // Lowercased so callers see one form of the address. Locale.ROOT keeps the result
        // independent of the device default locale.
        return response.path("res").path("person").path("contactInfo")
                .path("email_main").path(0).path("value").asText().toLowerCase(Locale.ROOT);
    }

    /**
     * Getter for the User Org Id
     */
    @Override
    public String getUserOrgId() {
        return response.path("res").path("user").path("orgId").asText();
    }
}
