/*
 * Keeps sign-in sessions as Android accounts, storing tokens and profile fields in AccountManager
 * user data under the key constants below and reading them back into AccountInfo objects. The
 * session-based from(...) finds a matching account or creates one, writes tokens, profile,
 * environment and a minimum refresh time, then calls from(Account) to build its result;
 * updateToken rewrites only the tokens and refresh time the same way. Writers and from(Account)
 * share dateTimeFormatter, so the refresh time is stored and parsed as ISO date-time text.
 * migrateLegacyAccount moves a legacy account's data to a new name using the accountKeys list plus
 * a separate auth-token copy.
 */
package com.ralrito.obsaza.android.session.boundary;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.ralrito.obsaza.android.session.api.SessionResponse;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaAuthenticator;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.ralrito.obsaza.android.session.domain.ApiEnvironment;
import com.ralrito.obsaza.android.session.domain.ApiRegion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.base.AbstractInstant;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

// Interface for interacting with the AccountManager and its Accounts
public class AccountBoundary {
    /**
     * Each constant is a user-data key on the account, except KEY_AUTH_TOKEN, which is used as an
     * auth token type; every value is stored as a string, so ordinals and times are written as
     * text and parsed on read.
     */
    private static final String KEY_MIN_TOKEN_REFRESH = "com.genesys.obsaza.android.session.accesstokenminimumrefreshtime";
    private static final String KEY_EMAIL_ADDRESS = "email";
    private static final String KEY_REGION = "region";
    private static final String KEY_AUTH_TOKEN_TYPE = "com.genesys.obsaza.android.session.authtokentype";
    private static final String KEY_AUTH_TOKEN = "com.genesys.obsaza.android.session.authtoken";
    private static final String KEY_BASE_URL = "baseUrl";
    private static final String KEY_ENVIRONMENT_LABEL = "label";
    private static final String KEY_ENVIRONMENT_ORDINAL = "envOrdinal";
    private static final String KEY_USER_GUID = "guid";
    private static final String KEY_ORG_ID = "orgId";
    private static final String KEY_ORG_LONG_NAME = "orgLongName";
    private static final String KEY_ORG_SHORT_NAME = "orgShortName";
    private static final String KEY_BROWSER_COMPONENT_NAME = "com.genesys.obsaza.android.session.browsercomponentname";
    private static final String KEY_BROWSER_COMPONENT_PACKAGE = "com.genesys.obsaza.android.session.browsercomponentpackage";
    private static final String KEY_REFRESH_TOKEN = "com.genesys.obsaza.android.session.refreshtoken";
    private static final String KEY_USER_ID = "userId";

    /**
     * Backing store for every read and write here; the context supplies the account type, the app
     * label and string resources.
     */
    private final AccountManager accountManager;
    private final Context context;

    public AccountBoundary(@NonNull Context context, @NonNull AccountManager accountManager) {
        this.context = context;
        this.accountManager = accountManager;
    }

    /**
     * Removes the account directly, with no confirmation flow; AccountManager only allows this for
     * accounts of the caller's own authenticator type.
     */
    public void removeAccount(@NonNull Account account) {
        accountManager.removeAccountExplicitly(account);
    }

    /**
     * Adds an account named from the app label and the old org short name, copies the access token
     * and every key in accountKeys, then removes the old account. Removal comes last because each
     * copy reads from the old account.
     */
    public Account migrateLegacyAccount(@NonNull Account oldAccount) {
        final ApplicationInfo info = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        String label = packageManager.getApplicationLabel(info).toString();
        String orgShortName = accountManager.getUserData(oldAccount, KEY_ORG_SHORT_NAME);
        String name = createAccountName(label, orgShortName);
        Account newAccount = new Account(name, ObsaZaAuthenticator.getAccountType(context));

        accountManager.addAccountExplicitly(newAccount, null, null);

        // The legacy account kept its access token under the type held in its own user data, while
        // current accounts use the fixed KEY_AUTH_TOKEN type that from(Account) peeks.
        String tokenType = accountManager.getUserData(oldAccount, KEY_AUTH_TOKEN_TYPE);
        String authToken = accountManager.peekAuthToken(oldAccount, tokenType); // NOTE the separate token key. This for migrating legacy accounts
        accountManager.setAuthToken(newAccount, KEY_AUTH_TOKEN, authToken);

        accountKeys.forEach((key) -> accountManager.setUserData(newAccount, key, accountManager.getUserData(oldAccount, key)));

        accountManager.removeAccountExplicitly(oldAccount);

        return newAccount;
    }

    /**
     * Builds "label (org)", e.g. label "App" and org "Sales" give "App (Sales)"; the session-based
     * from(...) passes "Sales, " plus the email as the org part for its fallback name. A null part
     * shows up as the text "null" through string concatenation.
     */
    private String createAccountName(String label, String orgShortName) {
        return "" + label + " (" + orgShortName + ")";
    }

    /**
     * Returns now plus half the token lifetime, but never less than one day ahead. For
     * expiresInSeconds 3600, half is 1800, so the 86400 floor wins and the result is now plus one
     * day; for 259200 (three days), half is 129600 and the result is now plus 36 hours. The int
     * cast truncates odd halves, e.g. 3601 gives 1800.
     */
    protected DateTime getMinimumRefreshTime(int expiresInSeconds) {
        DateTime now = new DateTime();
        int minimumTokenAge = Math.max((int) (expiresInSeconds * 0.5), Days.days(1).toStandardSeconds().getSeconds()); // at least 1 day

        return minimumTokenAge != 0 ? now.withMillis(now.getChronology().seconds().add(now.getMillis(), minimumTokenAge)) : now;
    }

    /**
     * Pushes the stored minimum refresh time 15 minutes later, counting from the stored value, or
     * from now when none is stored; a stored 10:00 becomes 10:15 whatever the current time. The
     * result is written back as ISO text for from(Account) to parse.
     */
    public void bumpRefreshTokenTime(@NonNull Account account) {
        DateTime minTime;
        final String minimumResfreshTime = accountManager.getUserData(account, KEY_MIN_TOKEN_REFRESH);
        if (minimumResfreshTime != null) {
            minTime = dateTimeFormatter.parseDateTime(minimumResfreshTime);
        } else {
            minTime = new DateTime();
        }

        AbstractInstant tentativeNewMinTime = minTime.withMillis(minTime.getChronology().minutes().add(minTime.getMillis(), 15));
        accountManager.setUserData(account, KEY_MIN_TOKEN_REFRESH,
                ((dateTimeFormatter == null) ? tentativeNewMinTime.toString() : dateTimeFormatter.print(tentativeNewMinTime)));
    }

    /**
     * Records the chosen browser as package and class name under two keys; the account is rebuilt
     * from the stored name and the authenticator type, and a null argument makes the call do
     * nothing.
     */
    public void setPreferredComponentName(AccountInfo accountInfo, ComponentName componentName) {
        if ((accountInfo == null) || (componentName == null)) return;
        Account account = new Account(accountInfo.getAccountName(), ObsaZaAuthenticator.getAccountType(context));

        accountManager.setUserData(account, KEY_BROWSER_COMPONENT_PACKAGE, componentName.getPackageName());
        accountManager.setUserData(account, KEY_BROWSER_COMPONENT_NAME, componentName.getClassName());
    }

    /**
     * Reuses the account for the same domain, email and org, or adds a new one, then writes
     * tokens, profile, refresh time and environment data. Returns null when neither candidate name
     * can be added, otherwise whatever from(Account) builds from the stored values.
     */
    public AccountInfo from(@NonNull ApiEnvironment apiEnvironment, @NonNull String accessToken, @NonNull String tokenType,
                            @NonNull String refreshToken, int expiresInSeconds, @NonNull SessionResponse sessionResponse) {
        final ApplicationInfo info = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        String label = packageManager.getApplicationLabel(info).toString();

        String sessionEmail = sessionResponse.getUserEmail();
        String sessionOrgShortName = sessionResponse.getOrgShortName();

        boolean createNewAccount = true;
        Account account = null;
        Account[] accounts = accountManager.getAccountsByType(ObsaZaAuthenticator.getAccountType(context));
        for (Account existing : accounts) {
            String email = accountManager.getUserData(existing, KEY_EMAIL_ADDRESS);
            String orgShortName = accountManager.getUserData(existing, KEY_ORG_SHORT_NAME);
            String url = accountManager.getUserData(existing, "baseUrl");
            String domain = url.substring(url.indexOf('.'));
            if (apiEnvironment.getHost().toString().endsWith(domain)
                    && sessionEmail.equalsIgnoreCase(email) && sessionOrgShortName.equalsIgnoreCase(orgShortName)) {
                createNewAccount = false;
                account = existing;
                break;
            }
        }


        // Names come from the app label and org short name. When that name is already taken by
        // another account, the email is added to the name. If that name is also taken, nothing is stored.
        if (createNewAccount) {
            account = new Account(createAccountName(label, sessionOrgShortName), ObsaZaAuthenticator.getAccountType(context));
            if (!accountManager.addAccountExplicitly(account, null, null)) {
                account = new Account(createAccountName(label, sessionOrgShortName + ", " + sessionEmail), ObsaZaAuthenticator.getAccountType(context));
                if (!accountManager.addAccountExplicitly(account, null, null)) {
                    return null;
                }
            }
        }

        // The access token goes in as an auth token under KEY_AUTH_TOKEN, the same type
        // from(Account) passes to peekAuthToken; the token type and refresh token are plain user
        // data.
        accountManager.setAuthToken(account, KEY_AUTH_TOKEN, accessToken);
        accountManager.setUserData(account, KEY_AUTH_TOKEN_TYPE, tokenType);
        accountManager.setUserData(account, KEY_REFRESH_TOKEN, refreshToken);

        accountManager.setUserData(account, KEY_EMAIL_ADDRESS, sessionEmail);
        accountManager.setUserData(account, KEY_USER_ID, sessionResponse.getPersonId());
        accountManager.setUserData(account, KEY_USER_GUID, sessionResponse.getPersonGuid());
        accountManager.setUserData(account, KEY_ORG_ID, sessionResponse.getUserOrgId());
        accountManager.setUserData(account, KEY_ORG_LONG_NAME, sessionResponse.getOrgLongName());
        accountManager.setUserData(account, KEY_ORG_SHORT_NAME, sessionOrgShortName);

        // Computed from the lifetime as shown in getMinimumRefreshTime and stored as ISO text.
        DateTime refreshTime = getMinimumRefreshTime(expiresInSeconds);

        accountManager.setUserData(account,
                KEY_MIN_TOKEN_REFRESH,
                dateTimeFormatter == null ? refreshTime.toString() : dateTimeFormatter.print(refreshTime));

        // Update the account info from the API environment object
        String baseUrl = apiEnvironment.getHost().toString();
        // Replace login with apps for base URL
        baseUrl = baseUrl.replace("login", "apps");
        // This stored base URL is what later calls of this method cut the domain from when
        // matching existing accounts.
        accountManager.setUserData(account, KEY_BASE_URL, baseUrl);
        // Writing the ordinal is what lets the final read succeed, since from(Account) returns
        // null when it is missing.
        accountManager.setUserData(account, KEY_ENVIRONMENT_ORDINAL, Integer.toString(apiEnvironment.getEnvironmentType().getEnvironmentOrdinal()));
        accountManager.setUserData(account, KEY_ENVIRONMENT_LABEL, context.getString(apiEnvironment.getLabelResId()));
        accountManager.setUserData(account, KEY_REGION, apiEnvironment.getRegion().getRegionName());

        // Reading back through from(Account) makes the result reflect what AccountManager holds,
        // including any region default it fills in.
        return from(account);
    }

    /**
     * User-data keys copied by migrateLegacyAccount; the access token is not among them because it
     * lives in the auth-token store and is copied on its own.
     */
    private final List<String> accountKeys = new ArrayList<>(Arrays.asList(KEY_MIN_TOKEN_REFRESH,
            KEY_EMAIL_ADDRESS,
            KEY_REGION,
            KEY_AUTH_TOKEN_TYPE,
            KEY_BASE_URL,
            KEY_ENVIRONMENT_LABEL,
            KEY_ENVIRONMENT_ORDINAL,
            KEY_USER_GUID,
            KEY_ORG_ID,
            KEY_ORG_LONG_NAME,
            KEY_ORG_SHORT_NAME,
            KEY_BROWSER_COMPONENT_NAME,
            KEY_BROWSER_COMPONENT_PACKAGE,
            KEY_REFRESH_TOKEN,
            KEY_USER_ID
    ));

    /**
     * Replaces both tokens and recomputes the minimum refresh time for the named account, leaving
     * profile and environment data as they are. The account is rebuilt from the name and
     * authenticator type without checking that it exists; the result comes from from(Account), so
     * it is null when no ordinal is stored.
     */
    public AccountInfo updateToken(@NonNull String accountName, @NonNull String accessToken, @NonNull String refreshToken, int expiresInSeconds) {
        Account account = new Account(accountName, ObsaZaAuthenticator.getAccountType(context));
        accountManager.setUserData(account, KEY_REFRESH_TOKEN, refreshToken);
        accountManager.setAuthToken(account, KEY_AUTH_TOKEN, accessToken);

        DateTime refreshTime = getMinimumRefreshTime(expiresInSeconds);

        accountManager.setUserData(account,
                KEY_MIN_TOKEN_REFRESH,
                dateTimeFormatter == null ? refreshTime.toString() : dateTimeFormatter.print(refreshTime));

        return from(account);
    }

    /**
     * Builds an AccountInfo from the stored values, returning null when the environment ordinal is
     * missing or empty. A missing region is filled with the AmericasEast name and written back, so
     * this read can change the account; a missing refresh time becomes now.
     */
    public AccountInfo from(Account account) {
        // Provide a default for legacy accounts
        String region = accountManager.getUserData(account, KEY_REGION);

        String ordinalText = accountManager.getUserData(account, KEY_ENVIRONMENT_ORDINAL);

        // If we do not have an ordinal associated with this account, we can't continue
        if (Strings.isNullOrEmpty(ordinalText)) {
            Log.w("AccountBoundary", "Empty ordinal string, bailing");
            return null;
        }

        // Runs only after the ordinal check, so an account that is rejected keeps its region
        // unset.
        if (Strings.isNullOrEmpty(region)) {
            region = ApiRegion.AmericasEast.getRegionName();
            accountManager.setUserData(account, KEY_REGION, region);
        }


        String minimumRefreshDateTimeString = accountManager.getUserData(account, KEY_MIN_TOKEN_REFRESH);
        // Parsed with the same ISO formatter every writer uses.
        DateTime minimumTime = minimumRefreshDateTimeString != null ? dateTimeFormatter.parseDateTime(minimumRefreshDateTimeString) : new DateTime();

        // The ordinal is known to be non-empty, but Integer.parseInt still throws
        // NumberFormatException if the text is not a decimal integer. The access token comes from
        // peekAuthToken, which returns the stored value without asking the authenticator.
        return new AccountInfo(
                account.name,
                accountManager.getUserData(account, KEY_ORG_SHORT_NAME),
                accountManager.getUserData(account, KEY_ORG_LONG_NAME),
                accountManager.getUserData(account, KEY_EMAIL_ADDRESS),
                accountManager.getUserData(account, KEY_ENVIRONMENT_LABEL),
                Integer.parseInt(accountManager.getUserData(account, KEY_ENVIRONMENT_ORDINAL)),
                accountManager.getUserData(account, KEY_USER_ID),
                accountManager.getUserData(account, KEY_USER_GUID),
                accountManager.getUserData(account, KEY_AUTH_TOKEN_TYPE),
                accountManager.peekAuthToken(account, KEY_AUTH_TOKEN),
                accountManager.getUserData(account, KEY_BASE_URL),
                region,
                accountManager.getUserData(account, KEY_REFRESH_TOKEN),
                minimumTime
        );
    }

    /**
     * ISO-8601 date-time with milliseconds and zone offset, shared by every write and parse of the
     * minimum refresh time.
     */
    private final DateTimeFormatter dateTimeFormatter = ISODateTimeFormat.dateTime();
}
