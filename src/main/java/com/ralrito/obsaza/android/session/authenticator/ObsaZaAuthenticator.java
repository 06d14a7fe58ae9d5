/*
 * Registers with the Android account framework as an authenticator but handles almost no requests
 * itself. Every override returns null except getAccountRemovalAllowed, which always allows
 * removal. The public constants name keys for account data, such as tokens, region, environment,
 * org and user details, and a legacy account type. getAccountType reads the current account type
 * from a string resource instead of a constant, so it needs a Context.
 */
package com.ralrito.obsaza.android.session.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

import com.ralrito.obsaza.android.session.R;

public class ObsaZaAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Token, refresh-time and browser keys use fully qualified names, while profile fields use
     * short names like "email". A value can be read back only with the exact key string it was
     * stored under, so both sides must share the same constant.
     */
    public static final String KEY_ACCESS_TOKEN_MINIMUM_REFRESH_TIME   = "com.genesys.obsaza.android.session.accesstokenminimumrefreshtime";
    public static final String KEY_ACCOUNT_EMAIL                       = "email";
    public static final String KEY_ACCOUNT_REGION                      = "region";
    public static final String KEY_AUTH_TOKEN_TYPE                     = "com.genesys.obsaza.android.session.authtokentype";
    public static final String KEY_BASE_URL                            = "baseUrl";
    public static final String KEY_ENVIRONMENT_LABEL                   = "label";
    public static final String KEY_ENVIRONMENT_ORDINAL                 = "envOrdinal";
    public static final String KEY_GUID                                = "guid";
    public static final String KEY_ORG_ID                              = "orgId";
    public static final String KEY_ORG_LONG_NAME                       = "orgLongName";
    public static final String KEY_ORG_SHORT_NAME                      = "orgShortName";
    public static final String KEY_PREFERRED_BROWSER_COMPONENT_NAME    = "com.genesys.obsaza.android.session.browsercomponentname";
    public static final String KEY_PREFERRED_BROWSER_COMPONENT_PACKAGE = "com.genesys.obsaza.android.session.browsercomponentpackage";
    public static final String KEY_REFRESH_TOKEN                       = "com.genesys.obsaza.android.session.refreshtoken";
    public static final String KEY_USER_ID                             = "userId";
    public static final String OBSAZA_AUTH_TOKEN                    = "com.genesys.obsaza.android.session.authtoken";
    public static final String OBSAZA_LEGACY_ACCOUNT_TYPE           = "com.genesys.obsaza.android.session.account";
    /**
     * A flag value kept as the String "true" rather than a boolean.
     */
    public static final String TRUE                                    = "true";

    public ObsaZaAuthenticator( final Context context ) {
        super( context );
    }

    /**
     * The value comes from app resources, so a build that overrides this string changes the
     * account type without any code change.
     */
    public static String getAccountType( final Context context ) {
        return context.getString( R.string.genesys_cloud_account_type );
    }

    @Override
    public Bundle addAccount( final AccountAuthenticatorResponse response, final String accountType, final String authTokenType, final String[] requiredFeatures, final Bundle options ) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle confirmCredentials( final AccountAuthenticatorResponse response, final Account account, final Bundle options ) {
        return null;
    }

    @Override
    public Bundle editProperties( final AccountAuthenticatorResponse response, final String accountType ) {
        return null;
    }

    /**
     * This is the only override that builds a result. KEY_BOOLEAN_RESULT set to true lets any
     * account of this type be removed without any check.
     */
    @Override
    public Bundle getAccountRemovalAllowed( final AccountAuthenticatorResponse response, final Account account ) throws NetworkErrorException {
        final Bundle result = new Bundle();
        result.putBoolean( AccountManager.KEY_BOOLEAN_RESULT, true );

        return result;
    }

    /**
     * No token and no Intent are produced, so AccountManager cannot obtain a token through this
     * authenticator.
     */
    @Override
    public Bundle getAuthToken( final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options ) {
        return null;
    }

    /**
     * No label is supplied for any token type.
     */
    @Override
    public String getAuthTokenLabel( final String authTokenType ) {
        return null;
    }

    @Override
    public Bundle hasFeatures( final AccountAuthenticatorResponse response, final Account account, final String[] features ) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle updateCredentials( final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options ) throws NetworkErrorException {
        return null;
    }
}
