package com.ralrito.obsaza.android.session.util;

import com.ralrito.obsaza.android.session.domain.AccountInfo;

public class PlatformApiUtils {

    public static String buildBasePath(AccountInfo accountInfo){
        String apiBasePath = accountInfo.getBaseUri().substring(accountInfo.getBaseUri().indexOf('.') + 1);

        return String.format("https://api.%1$s", apiBasePath);
    }

}
