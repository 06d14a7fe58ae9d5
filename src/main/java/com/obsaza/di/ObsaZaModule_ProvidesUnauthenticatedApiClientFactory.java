/*
 * Builds a new ApiClient with no credentials, using a platform user agent, Joda-based date
 * handling and an OkHttp connector, then checks that the build produced a client.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.JodaApiDateFormat;
import com.calsanex.sdk.v2.connector.ApiClientConnectorProperty;
import com.calsanex.sdk.v2.connector.okhttp.OkHttpClientConnectorProvider;
import com.obsaza.api.publicapi.v2.util.PlatformApiUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ObsaZaModule_ProvidesUnauthenticatedApiClientFactory implements Factory<ApiClient> {
    private final ObsaZaModule module;

    @Override
    public ApiClient get() {
        this.module.getClass();
        // Each get() builds a separate client; the OkHttp connector provider is set as the
        // property keyed by ApiClientConnectorProperty.g.
        ApiClient apiClientBuild = ApiClient.Builder.standard().withUserAgent(PlatformApiUtils.buildUserAgent()).withDateFormat(new JodaApiDateFormat()).withProperty(ApiClientConnectorProperty.g, new OkHttpClientConnectorProvider()).build();
        Preconditions.checkNotNullFromProvides(apiClientBuild);
        return apiClientBuild;
    }

    public ObsaZaModule_ProvidesUnauthenticatedApiClientFactory(ObsaZaModule module) {
        this.module = module;
    }
}
