/*
 * Holds one account's identity, organization, environment and token data. Every field is final and
 * set once by the constructor, then read back through getters. Only two methods add logic:
 * getTokenType supplies a default when no token type is stored, and isValid checks that the token
 * fields are present. The class is Serializable, so all its fields, the tokens included, take part
 * in serialization.
 */
package com.ralrito.obsaza.android.session.domain;

import com.google.common.base.Strings;

import java.io.Serializable;

import org.joda.time.DateTime;

public class AccountInfo implements Serializable
{
    private final String accountName;
    private final String organizationShortName;
    private final String organizationLongName;
    private final String accountEmailAddress;
    private final String environment;
    private final int environmentOrdinal;
    private final String userId;
    private final String guid;
    private final String tokenType;
    private final String authToken;
    private final String baseUri;
    private final String environmentRegion;
    private final String refreshToken;
    /**
     * Stored as given, like every other field; the constructor checks nothing for null.
     */
    private final DateTime accessTokenMinimumRefreshTime;

    /**
     * All arguments are positional and most are adjacent Strings, so swapping two of them, such as
     * authToken and refreshToken, still compiles but stores the wrong data.
     */
    public AccountInfo(String accountName, String organizationShortName, String organizationLongName, String accountEmailAddress, String environment, int environmentOrdinal, String userId, String guid, String tokenType, String authToken, String baseUri, String environmentRegion, String refreshToken, DateTime accessTokenMinimumRefreshTime)
    {
        this.accountName = accountName;
        this.organizationShortName = organizationShortName;
        this.organizationLongName = organizationLongName;
        this.accountEmailAddress = accountEmailAddress;
        this.environment = environment;
        this.environmentOrdinal = environmentOrdinal;
        this.userId = userId;
        this.guid = guid;
        this.tokenType = tokenType;
        this.authToken = authToken;
        this.baseUri = baseUri;
        this.environmentRegion = environmentRegion;
        this.refreshToken = refreshToken;
        this.accessTokenMinimumRefreshTime = accessTokenMinimumRefreshTime;
    }

    public DateTime getAccessTokenMinimumRefreshTime() {
        return accessTokenMinimumRefreshTime;
    }

    public String getAccountEmailAddress() {
        return accountEmailAddress;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAuthToken()
    {
        return authToken;
    }

    public String getBaseUri()
    {
        return baseUri;
    }

    public String getEnvironment() {
        return environment;
    }

    public int getEnvironmentOrdinal()
    {
        return environmentOrdinal;
    }

    public String getEnvironmentRegion() {
        return environmentRegion;
    }

    public String getGuid() {
        return guid;
    }

    public String getOrganizationLongName() {
        return organizationLongName;
    }

    public String getOrganizationShortName() {
        return organizationShortName;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * A null or empty stored token type reads back as "bearer", so this getter never returns null
     * or empty; for example "" gives "bearer" and "mac" gives "mac".
     */
    public String getTokenType() {
        if (Strings.isNullOrEmpty(tokenType))
        {
            return "bearer";
        }
        return tokenType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Tests the raw tokenType field rather than getTokenType, so an account with an auth token but
     * no token type counts as invalid even though getTokenType would report "bearer". No other
     * field, refreshToken included, plays any part.
     */
    public boolean isValid()
    {
        return !Strings.isNullOrEmpty(tokenType) && !Strings.isNullOrEmpty(authToken);
    }
}
