package com.obsaza;

import com.ralrito.obsaza.android.session.domain.ApiEnvironmentType;
import com.obsaza.util.AppConfig;

import okhttp3.logging.HttpLoggingInterceptor;

public final class BuildConfig {

    public static final AppConfig.LoginMode loginMode = AppConfig.LoginMode.NORMAL;
    public static final HttpLoggingInterceptor.Level httpLogLevel = HttpLoggingInterceptor.Level.NONE;
    public static final ApiEnvironmentType apiEnvironment = ApiEnvironmentType.Production;

}
