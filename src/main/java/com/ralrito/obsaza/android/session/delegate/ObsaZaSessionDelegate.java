package com.ralrito.obsaza.android.session.delegate;

import android.annotation.SuppressLint;
import android.util.Base64;

import androidx.core.util.Pair;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrito.obsaza.android.session.api.ChangePasswordRequest;
import com.ralrito.obsaza.android.session.api.CodeGrantResponse;
import com.ralrito.obsaza.android.session.api.DirectoryApi;
import com.ralrito.obsaza.android.session.api.JacksonSessionResponse;
import com.ralrito.obsaza.android.session.api.PasswordRequirementResponse;
import com.ralrito.obsaza.android.session.api.PublicApi;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;
import com.ralrito.obsaza.android.session.boundary.AccountBoundary;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.ralrito.obsaza.android.session.domain.ApiEnvironment;
import com.ralrito.obsaza.android.session.event.ChangePasswordEvent;
import com.ralrito.obsaza.android.session.event.LoginEvent;
import com.ralrito.obsaza.android.session.event.PasswordRequirementResponseEvent;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.observable.ObservableHide;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.observable.ObservableObserveOn;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Runs the OAuth and directory calls for a session. Results go out through the login,
 * change-password and password-requirement streams, or through a RefreshTokenCallback for token
 * refresh.
 */
public class ObsaZaSessionDelegate {

    private static final String TAG = ObsaZaSessionDelegate.class.getSimpleName();

    public interface RefreshTokenCallback {
        void onRefreshTokenSuccess(AccountInfo accountInfo);
        void onRefreshTokenFailure();
    }

    private final ApiEnvironment apiEnvironment;
    private final String oauthClientId;
    private final String oauthClientSecret;

    private final AccountBoundary accountBoundary;

    private DirectoryApi directoryApi;
    private PublicApi publicApi;

    private PublishSubject<PasswordRequirementResponseEvent> passwordRequirementResponseEventPublishSubject = PublishSubject.create();
    private PublishSubject<LoginEvent> loginEventPublishSubject = PublishSubject.create();
    private PublishSubject<ChangePasswordEvent> changePasswordEventPublishSubject = PublishSubject.create();

    public ObsaZaSessionDelegate(ApiEnvironment apiEnvironment, String oAuthClientId, String oAuthClientSecret,
                                    AccountBoundary accountBoundary) {
        this.apiEnvironment = apiEnvironment;
        this.oauthClientId = oAuthClientId;
        this.oauthClientSecret = oAuthClientSecret;
        this.accountBoundary = accountBoundary;
    }

    /**
     * Wrapped so callers get a plain Observable and cannot push events into the subject.
     */
    public Observable<ChangePasswordEvent> getChangePasswordEventObservable() {
        return new ObservableHide<>(changePasswordEventPublishSubject);
    }

    public Observable<LoginEvent> getLoginEventObservable() {
        return new ObservableHide<>(loginEventPublishSubject);
    }

    public Observable<PasswordRequirementResponseEvent> getPasswordRequirementResponseEventObservable() {
        return new ObservableHide<>(passwordRequirementResponseEventPublishSubject);
    }

    /**
     * Exchanges the account's refresh token for new tokens and stores them through
     * accountBoundary. The updated AccountInfo then goes to onRefreshTokenSuccess. On failure,
     * onRefreshTokenFailure is called with no error detail.
     */
    @SuppressLint("CheckResult")
    public void acquireNewAccessTokenWithRefreshToken(final AccountInfo accountInfo, final RefreshTokenCallback refreshTokenCallback) {
        // HTTP Basic client credentials. NO_WRAP keeps the encoding on one line so it stays a
        // valid header value. For id "abc" and secret "xyz" this gives "Basic YWJjOnh5eg==".
        final String clientSecretEncoding = "Basic " + Base64.encodeToString((oauthClientId + ":" + oauthClientSecret).getBytes(), Base64.NO_WRAP);

        ObservableObserveOn tokenObservable = getPublicApi()
                .tokenFromRefreshToken("refresh_token", accountInfo.getRefreshToken(), clientSecretEncoding)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Function<CodeGrantResponse, AccountInfo> updateToken =
                codeGrantResponse -> updateAccountToken(this, accountInfo, codeGrantResponse);
        Observable accountObservable = new ObservableMap<>(tokenObservable, updateToken);
        // Kind 0 handles the success value; any other kind treats the item as a Throwable.
        RefreshTokenConsumer onSuccess = new RefreshTokenConsumer(refreshTokenCallback, 0);
        RefreshTokenConsumer onFailure = new RefreshTokenConsumer(refreshTokenCallback, 1);
        Consumer emptyConsumer = Functions.emptyConsumer();
        accountObservable.subscribe(new LambdaObserver<>(onSuccess, onFailure, Functions.EMPTY_ACTION, emptyConsumer));
    }

    /**
     * Exchanges an authorization code for tokens and fetches the session with the new access
     * token. A LoginEvent is published for either outcome.
     */
    @SuppressLint("CheckResult")
    public void authorize(String code, String redirectUri) {

        final String clientSecretEncoding = "Basic " + Base64.encodeToString((oauthClientId + ":" + oauthClientSecret).getBytes(), Base64.NO_WRAP);

        // The kind-0 adapter is used only as a Function. Its apply passes each CodeGrantResponse
        // to authorizeSession, which builds the session request.
        Observable sessionObservable = getPublicApi()
                .tokenFromAccessCode("authorization_code", code, redirectUri, clientSecretEncoding)
                .flatMap(new ObsaZaCallbackAdapter(this, 0), Integer.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Kind 2 publishes the successful login; kind 3 maps the error to a LoginEvent failure
        // reason.
        ObsaZaCallbackAdapter onSession = new ObsaZaCallbackAdapter(this, 2);
        ObsaZaCallbackAdapter onError = new ObsaZaCallbackAdapter(this, 3);
        Consumer emptyConsumer = Functions.emptyConsumer();
        sessionObservable.subscribe(new LambdaObserver<>(onSession, onError, Functions.EMPTY_ACTION, emptyConsumer));

    }  // authorize()

    @SuppressLint("CheckResult")
    public void changePassword(final AccountInfo accountInfo, final String password, final String newPassword, final String confirmNewPassword) {

        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(password, newPassword, confirmNewPassword);

        // Token type, a space, then the token: type "bearer" with token "xyz" gives "bearer xyz".
        String authHeader = accountInfo.getTokenType() + " " + accountInfo.getAuthToken();

        Completable completable = getDirectoryApi().changePassword(authHeader, changePasswordRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        // ActionDispatcher kind 0 publishes the success event; adapter kind 1 maps the error.
        ActionDispatcher onSuccess = new ActionDispatcher(this, 0);
        ObsaZaCallbackAdapter onFailure = new ObsaZaCallbackAdapter(this, 1);
        // CallbackCompletableObserver takes the error consumer first and the completion action
        // second.
        completable.subscribe(new CallbackCompletableObserver(onFailure, onSuccess));
    }

    @SuppressLint("CheckResult")
    public void getPasswordRequirement(final AccountInfo accountInfo) {
        String authHeader = accountInfo.getTokenType() + " " + accountInfo.getAuthToken();

        Observable requirementObservable = getDirectoryApi().getPasswordRequirementResponse(authHeader)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        // Kind 4 publishes the requirements. Kind 5 falls to the adapter's default branch, which
        // is the failure path.
        ObsaZaCallbackAdapter onSuccess = new ObsaZaCallbackAdapter(this, 4);
        ObsaZaCallbackAdapter onFailure = new ObsaZaCallbackAdapter(this, 5);
        Consumer emptyConsumer = Functions.emptyConsumer();
        requirementObservable.subscribe(new LambdaObserver<>(onSuccess, onFailure, Functions.EMPTY_ACTION, emptyConsumer));
    }

    // ---------------------------------- Callback Entry Points ---------------------------------- //
    // Static entry points used by the callback adapter classes; checked exceptions are rethrown unchecked.

    public static void forwardChangePasswordSuccess(ObsaZaSessionDelegate delegate) {
        try {
            delegate.onChangePasswordSuccess();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void notifyRefreshTokenSuccess(RefreshTokenCallback refreshTokenCallback, AccountInfo accountInfo) {
        try {
            deliverRefreshTokenSuccess(refreshTokenCallback, accountInfo);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void notifyRefreshTokenFailure(RefreshTokenCallback refreshTokenCallback, Throwable error) {
        try {
            deliverRefreshTokenFailure(refreshTokenCallback, error);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void forwardPasswordRequirementSuccess(ObsaZaSessionDelegate delegate,
                                                         PasswordRequirementResponse passwordRequirementResponse) {
        try {
            delegate.onPasswordRequirementSuccess(passwordRequirementResponse);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * No try block: onSessionReceived declares no checked exception.
     */
    public static void forwardSessionReceived(ObsaZaSessionDelegate delegate, Pair jsonNodeCodeGrantResponsePair) {
        delegate.onSessionReceived(jsonNodeCodeGrantResponsePair);
    }

    public static Pair pairSessionWithGrant(CodeGrantResponse codeGrantResponse, JsonNode jsonNode) {
        try {
            return createSessionPair(codeGrantResponse, jsonNode);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void forwardPasswordRequirementFailure(ObsaZaSessionDelegate delegate, Throwable error) {
        try {
            delegate.onPasswordRequirementFailure(error);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs as the map step of the refresh chain. An exception from updateToken is rethrown
     * unchecked and so reaches the failure consumer.
     */
    public static AccountInfo updateAccountToken(ObsaZaSessionDelegate delegate, AccountInfo accountInfo,
                                                 CodeGrantResponse codeGrantResponse) {
        try {
            return delegate.refreshAccountInfo(accountInfo, codeGrantResponse);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * No try block: onLoginErrorReceived declares no checked exception.
     */
    public static void forwardLoginError(ObsaZaSessionDelegate delegate, Throwable error) {
        delegate.onLoginErrorReceived(error);
    }

    public static ObservableSource authorizeSession(ObsaZaSessionDelegate delegate, CodeGrantResponse codeGrantResponse) {
        try {
            return delegate.requestSession(codeGrantResponse);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void forwardChangePasswordFailure(ObsaZaSessionDelegate delegate, Throwable error) {
        try {
            delegate.onChangePasswordFailure(error);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // ---------------------------------- Private Methods ---------------------------------- //

    private DirectoryApi getDirectoryApi() {
        // Either getter builds both APIs, so the other one is ready afterwards.
        if (directoryApi == null) {
            buildApi();
        }
        return directoryApi;
    }

    private PublicApi getPublicApi() {
        if (publicApi == null) {
            buildApi();
        }
        return publicApi;
    }

    /**
     * One builder is reused and the second base URL replaces the first. publicApi must therefore
     * be created before the URL changes.
     */
    private void buildApi() {
        // Logging level NONE, so the interceptor writes nothing.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));


        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(MapperFeature.IGNORE_DUPLICATE_MODULE_REGISTRATIONS, true);
        // Unknown JSON fields are ignored instead of failing the response, so extra server fields
        // do not break parsing.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(JacksonConverterFactory.create(objectMapper));

        retrofitBuilder.baseUrl(apiEnvironment.getHost().toString());
        retrofitBuilder.client(clientBuilder.build());

        Retrofit temp = retrofitBuilder.build();

        publicApi = temp.create(PublicApi.class);

        // Every "login" in the host string becomes "apps". A host without "login" leaves the
        // directory API on the same host as the public API.
        retrofitBuilder.baseUrl(apiEnvironment.getHost().toString().replace("login", "apps"));

        temp = retrofitBuilder.build();

        directoryApi = temp.create(DirectoryApi.class);
    }

    /**
     * Keeps the account name and replaces the access token, refresh token and expiry with the
     * grant's values.
     */
    private AccountInfo refreshAccountInfo(AccountInfo accountInfo, CodeGrantResponse codeGrantResponse) throws Exception {
        return accountBoundary.updateToken(accountInfo.getAccountName(), codeGrantResponse.getAccessToken(),
                codeGrantResponse.getRefreshToken(), codeGrantResponse.getExpiresIn());
    }

    private static void deliverRefreshTokenSuccess(RefreshTokenCallback refreshTokenCallback, AccountInfo accountInfo)
            throws Exception {
        refreshTokenCallback.onRefreshTokenSuccess(accountInfo);
    }

    private static void deliverRefreshTokenFailure(RefreshTokenCallback refreshTokenCallback, Throwable throwable)
            throws Exception {
        refreshTokenCallback.onRefreshTokenFailure();
    }

    private ObservableSource requestSession(CodeGrantResponse codeGrantResponse) throws Exception {
        // The session is fetched with the token just issued, using the grant's own token type.
        String authHeader = codeGrantResponse.getTokenType() + " " + codeGrantResponse.getAccessToken();
        Observable session = getDirectoryApi().getSession(authHeader);
        Function<JsonNode, Pair> toSessionPair =
                jsonNode -> createSessionPair(codeGrantResponse, jsonNode);
        return new ObservableMap<>(session, toSessionPair);
    }

    /**
     * Session JSON first, grant second; onSessionReceived reads them in this order.
     */
    public static Pair createSessionPair(CodeGrantResponse codeGrantResponse, JsonNode jsonNode) throws Exception {
        return new Pair<>(jsonNode, codeGrantResponse);
    }

    private void onChangePasswordFailure(Throwable throwable) throws Exception {
        // Status 400 maps to INVALID and 401 to NOT_LOGGED_IN. Any other status, or a non-HTTP
        // error, leaves null here.
        ChangePasswordEvent.FailureReason failureReason = null;
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            switch (httpException.code()) {

                case 400: failureReason = ChangePasswordEvent.FailureReason.INVALID;
                    break;
                case 401:

                    failureReason = ChangePasswordEvent.FailureReason.NOT_LOGGED_IN;
                    break;
            }
        }

        // Ensures every failure event carries a reason.
        if (failureReason == null) {
            failureReason = ChangePasswordEvent.FailureReason.UNKNOWN;
        }


        changePasswordEventPublishSubject.onNext(new ChangePasswordEvent(false, failureReason));
    }

    private void onChangePasswordSuccess() throws Exception {
        // Success is the only case with a null reason.
        changePasswordEventPublishSubject.onNext(new ChangePasswordEvent(true, null));
    }

    private void onLoginErrorReceived(Throwable throwable) {
        // Stays Unknown for non-HTTP errors and for any status other than 300, 400 and 401.
        LoginEvent.FailureReason failureReason = LoginEvent.FailureReason.Unknown;
        throwable.printStackTrace();
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            switch (httpException.code()) {
                case 300: failureReason = LoginEvent.FailureReason.OrgnameNeeded;
                    break;
                case 400: failureReason = LoginEvent.FailureReason.MissingRequiredParameter;
                    break;
                case 401: failureReason = LoginEvent.FailureReason.InvalidCredentials;
                    break;
            }
        }

        loginEventPublishSubject.onNext(new LoginEvent(failureReason));
    }

    private void onPasswordRequirementSuccess(PasswordRequirementResponse passwordRequirementResponse) throws Exception {

        PasswordRequirementResponseEvent passwordRequirementResponseEvent = new PasswordRequirementResponseEvent(true);
        passwordRequirementResponseEvent.setPasswordRequirementResponse(passwordRequirementResponse);

        passwordRequirementResponseEventPublishSubject.onNext(passwordRequirementResponseEvent);
    }

    private void onPasswordRequirementFailure(Throwable throwable) throws Exception {

        // A 401 means the token has expired.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            switch (httpException.code())
            {
                case 401:
                    // Expiry is reported before the failure event below, which is published for
                    // every error.
                    ObsaZaSessionHelper.getInstance().onTokenExpired();
                    break;
            }
        }
        passwordRequirementResponseEventPublishSubject.onNext(new PasswordRequirementResponseEvent(false));
    }

    /**
     * Builds the account from the grant's tokens and the session body, then publishes it as a
     * successful LoginEvent.
     */
    private void onSessionReceived(Pair<JsonNode, CodeGrantResponse> jsonNodeCodeGrantResponsePair) {
        JacksonSessionResponse jacksonSessionResponse =
                new JacksonSessionResponse(jsonNodeCodeGrantResponsePair.first);

        CodeGrantResponse codeGrantResponse = jsonNodeCodeGrantResponsePair.second;

        AccountInfo accountInfo = accountBoundary.from(
                apiEnvironment,
                codeGrantResponse.getAccessToken(),
                codeGrantResponse.getTokenType(),
                codeGrantResponse.getRefreshToken(),
                codeGrantResponse.getExpiresIn(),
                jacksonSessionResponse
        );

        loginEventPublishSubject.onNext(new LoginEvent(accountInfo));
    }

    /**
     * T is inferred as RuntimeException at each call, so a checked exception is rethrown
     * unchanged, neither declared nor wrapped. The return type lets callers write "throw
     * sneakyThrow(...)"; the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
