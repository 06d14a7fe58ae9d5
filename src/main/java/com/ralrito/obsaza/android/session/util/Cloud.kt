/*
 * Collects the string keys for the login options bundle and its entries: default region and
 * environment, preferred browser, auto-selection and OAuth client settings.
 */
package com.ralrito.obsaza.android.session.util

object Cloud {
    const val EXTRA_OPTIONS = "com.genesys.cloud.session.login.EXTRA_OPTIONS"
    const val OPTION_AUTO_SELECT_REGION = "com.genesys.cloud.session.login.OPTION_AUTO_SELECT_REGION"
    const val OPTION_PREFERRED_BROWSER_PACKAGE = "com.genesys.cloud.session.login.OPTION_PREFERRED_BROWSER_PACKAGE"
    const val OPTION_PREFERRED_BROWSER_NAME = "com.genesys.cloud.session.login.OPTION_PREFERRED_BROWSER_NAME"
    /**
     * The key strings differ from the constant names here. RegionSelectionViewModel reads the
     * region with getString and the environment with getInt.
     */
    const val OPTION_DEFAULT_REGION = "com.genesys.cloud.session.login.OPTION_ACCOUNT_REGION"
    const val OPTION_DEFAULT_ENVIRONMENT = "com.genesys.cloud.session.login.OPTION_ENVIRONMENT"

    const val OPTION_OAUTH_CLIENT_ID = "com.genesys.cloud.session.login.OPTION_OAUTH_CLIENT_ID"
    const val OPTION_OAUTH_REDIRECT_URL = "com.genesys.cloud.session.login.OPTION_OAUTH_REDIRECT_SCHEMA"
    const val OPTION_OAUTH_CLIENT_SECRET = "com.genesys.cloud.session.login.OPTION_OAUTH_CLIENT_SECRET"
}
