/*
 * Builds one ApiClient for the signed-in account and hands out platform API wrappers that all
 * share it. The constructor derives the base path from the account's base URI and takes the auth
 * token, user agent and detail level. It sets a date format and builds the client with an OkHttp
 * connector provider. Each provide method then creates a new wrapper per call around that same
 * client, and the Rx request factory also receives the LogoutProvider. The client keeps the values
 * read at construction, so a different account needs a new module.
 */
package com.obsaza.di;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.ApiRequestBuilder;
import com.calsanex.sdk.v2.DetailLevel;
import com.calsanex.sdk.v2.JodaApiDateFormat;
import com.calsanex.sdk.v2.api.AuthorizationApiAsync;
import com.calsanex.sdk.v2.api.BadgesApi;
import com.calsanex.sdk.v2.api.ChatApi;
import com.calsanex.sdk.v2.api.ConversationsApi;
import com.calsanex.sdk.v2.api.FaxApi;
import com.calsanex.sdk.v2.api.GeolocationApi;
import com.calsanex.sdk.v2.api.LanguagesApi;
import com.calsanex.sdk.v2.api.NotificationsApi;
import com.calsanex.sdk.v2.api.PresenceApi;
import com.calsanex.sdk.v2.api.PresenceApiAsync;
import com.calsanex.sdk.v2.api.SearchApi;
import com.calsanex.sdk.v2.api.StationsApi;
import com.calsanex.sdk.v2.api.TokensApi;
import com.calsanex.sdk.v2.api.UserRecordingsApi;
import com.calsanex.sdk.v2.api.UsersApi;
import com.calsanex.sdk.v2.connector.ApiClientConnectorProperty;
import com.calsanex.sdk.v2.connector.okhttp.OkHttpClientConnectorProvider;
import com.obsaza.api.publicapi.v2.util.PlatformApiUtils;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.util.LogoutProvider;

public class PlatformApiClientModule {

    private final ApiClient apiClient;
    private final LogoutProvider logoutProvider;

    public PlatformApiClientModule(final AccountInfo accountInfo, ObjectMapper objectMapper, LogoutProvider logoutProvider) {
        this.logoutProvider = logoutProvider;
        String baseUri = String.format("https://api.%1$s", accountInfo.getBaseUri().substring(accountInfo.getBaseUri().indexOf('.') + 1));
        // Read once as a String and built into the client, so a token that accountInfo returns
        // later is not picked up without a new module.
        String accessToken = accountInfo.getAuthToken();
        String userAgent = PlatformApiUtils.buildUserAgent();
        DetailLevel detailLevel = PlatformApiUtils.getDetailLevel();

        // The same instance goes to the builder-wide setting and to this client, so both format
        // dates alike.
        JodaApiDateFormat dateFormat = new JodaApiDateFormat();
        // Called on the class rather than on this client, so the setting is not scoped to this
        // module; each new module sets it again.
        ApiRequestBuilder.setDateFormat(dateFormat);
        // detailLevel is applied twice, through withDetailLevel and as a connector property, and
        // the OkHttp connector provider is passed as a property as well.
        apiClient =
                ApiClient.Builder.standard()
                        .withObjectMapper(objectMapper)
                        .withAccessToken(accessToken)
                        .withBasePath(baseUri)
                        .withDetailLevel(detailLevel)
                        .withProperty(ApiClientConnectorProperty.b, detailLevel)
                        .withProperty(ApiClientConnectorProperty.g, new OkHttpClientConnectorProvider())
                        .withUserAgent(userAgent)
                        .withDateFormat(dateFormat)
                        .build();
    }

    /**
     * Every provide method here builds a fresh wrapper on each call and none caches one; all share
     * apiClient, and with it the token, base path and settings fixed in the constructor.
     */
    final SearchApi provideSearchApi() {
        return new SearchApi(this.apiClient);
    }

    final PresenceApi providePresenceApi() {
        return new PresenceApi(this.apiClient);
    }

    final UsersApi provideUsersApi() {
        return new UsersApi(this.apiClient);
    }

    final GeolocationApi provideGeolocationApi() {
        return new GeolocationApi(this.apiClient);
    }

    final ConversationsApi provideConversationsApi() {
        return new ConversationsApi(this.apiClient);
    }

    final StationsApi provideStationsApi() {
        return new StationsApi(this.apiClient);
    }

    final UserRecordingsApi provideUserRecordingsApi() {
        return new UserRecordingsApi(this.apiClient);
    }

    final LanguagesApi provideLanguagesApi() {
        return new LanguagesApi(this.apiClient);
    }

    final FaxApi provideFaxApi() {
        return new FaxApi(this.apiClient);
    }

    final TokensApi provideTokensApi() {
        return new TokensApi(this.apiClient);
    }

    final NotificationsApi provideNotificationsApi() {
        return new NotificationsApi(this.apiClient);
    }

    final AuthorizationApiAsync provideAuthorizationApiAsync() {
        return new AuthorizationApiAsync(this.apiClient);
    }

    final PresenceApiAsync providePresenceApiAsync() {
        return new PresenceApiAsync(this.apiClient);
    }

    /**
     * The only provide method that also uses logoutProvider, pairing it with the shared client in
     * a new factory.
     */
    final RxApiRequest.Factory provideRxRequestFactory() {
        return new RxApiRequest.Factory(this.apiClient, this.logoutProvider);
    }

    final BadgesApi provideBadgesApi() {
        return new BadgesApi(this.apiClient);
    }

    final ChatApi provideChatApi() {
        return new ChatApi(this.apiClient);
    }
}
