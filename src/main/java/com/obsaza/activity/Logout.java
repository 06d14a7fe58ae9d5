/*
 * Runs sign-out as an activity. It shows a progress dialog unless rememberMe is set, and gets an
 * unauthenticated delegate every time and an authenticated one only when a session component
 * exists. On resume, the authenticated delegate wipes caches and session services, and the
 * unauthenticated delegate subscribes to the session helper's logout events and then starts either
 * token expiry or a full logout. When the event arrives, performLogout releases injected
 * components, clears the stored account and preferences, and then shows the message dialog or goes
 * to MainActivity. The subscription lasts from resume to pause, and the delegate's weak activity
 * reference is cleared on destroy.
 */
package com.obsaza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.google.common.base.Optional;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperActivityInstanceData;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.SignedInAccountInfoProvider;
import com.obsaza.di.ComponentModel;
import com.obsaza.di.SessionProvisionComponent;
import com.obsaza.service.geolocation.GeolocationManager;
import com.obsaza.util.PushNotificationManager;
import com.obsaza.util.SessionFileManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.LambdaObserver;

import java.lang.ref.WeakReference;

public class Logout extends ComponentActivity {
  /**
   * When not null, dialog 0 shows this text before the activity leaves.
   */
  private String message;
  /**
   * When true, no progress dialog is shown and observeLogout calls onTokenExpired instead of
   * logout.
   */
  private boolean rememberMe;

  private ProgressDialog progressDialog;
  private UnauthenticatedLogoutDelegate unauthenticatedDelegate;
  private AuthenticatedSessionLogoutDelegate authenticatedDelegate;

  public static void openMainActivity(Logout logout) {
    logout.startMainActivity();
  }

  public static void dismissMessageAndOpenMainActivity(Logout logout) {
    logout.dismissDialog(0);
    logout.startMainActivity();
  }

  static boolean isRememberMe(Logout logout) {
    return logout.rememberMe;
  }

  /**
   * The progress dialog is dismissed and its field set to null first, so the message dialog does
   * not stack on it and a repeated call does not dismiss it twice.
   */
  static void handleDialogOrNavigate(Logout logout) {
    Dialog progressDialog = logout.progressDialog;
    if (progressDialog != null && progressDialog.isShowing()) {
      logout.progressDialog.dismiss();
      logout.progressDialog = null;
    }
    if (logout.message != null) {
      logout.showDialog(0);
    } else {
      logout.startMainActivity();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras();
    // With no extras, rememberMe stays false and message stays null, so the progress dialog shows
    // and the flow ends directly in MainActivity.
    if ((extras != null)) {
      rememberMe = extras.getBoolean("rememberMe");
      message = extras.getString("message");
    }

    if (!rememberMe) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getResources().getString(R.string.logout_processing));
      progressDialog.setCancelable(false);
      progressDialog.show();
    }

    ComponentModel componentModel = OSApp
        .getInstance()
        .getDependencyInjector()
        .getComponentModel();
    unauthenticatedDelegate = componentModel
        .requireComponent()
        .getUnauthenticatedLogoutDelegate();
    unauthenticatedDelegate.setLogoutActivity(this);
    SessionProvisionComponent sessionProvisionComponent = componentModel.getSessionProvisionComponent();
    // With no session component, authenticatedDelegate stays null and onResume skips clearing
    // session data.
    if ((sessionProvisionComponent != null)) {
      authenticatedDelegate = sessionProvisionComponent.getAuthenticatedSessionLogoutDelegate();
    }
  }

  @Override
  protected Dialog onCreateDialog(int dialogCode) {
    // Only dialog id 0, the logout message, is built here.
    if (dialogCode != 0) {
      return super.onCreateDialog(dialogCode);
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(message);
    builder.setCancelable(true);
    builder.setPositiveButton(
        android.R.string.ok,
        new LogoutConfirmListener(this)
    );

    // The dialog is cancelable, so back or an outside tap goes to this listener instead of the OK
    // button.
    builder.setOnCancelListener(
        new LogoutCancelListener(this)
    );
    return builder.create();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // After this, performLogout and observeLogout find no activity and do nothing.
    unauthenticatedDelegate.setLogoutActivity(null);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // This runs on every resume, so the clearing is repeated if the activity resumes more than
    // once.
    if (authenticatedDelegate != null) {
      authenticatedDelegate.clearSessionData();
    }

    unauthenticatedDelegate.observeLogout();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pairs with observeLogout in onResume; a logout event emitted while paused is not observed.
    unauthenticatedDelegate.disposeObserver();
  }

  private void startMainActivity() {
    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
    // CLEAR_TOP removes activities above an existing MainActivity, and finish removes this screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    Logout.this.finish();
  }

  public static class UnauthenticatedLogoutDelegate {
    private final SharedPreferences preferences;
    private final ObsaZaSessionHelperInterface sessionHelper;
    private final SignedInAccountInfoProvider accountInfoProvider;

    /**
     * A weak reference, so the delegate does not keep a finished activity alive.
     */
    private WeakReference<Logout> activityRef;
    private LambdaObserver logoutObserver = null;
    private ObsaZaSessionHelperActivityInstanceData sessionHelperInstance;

    public UnauthenticatedLogoutDelegate(
        SharedPreferences preferences,
        ObsaZaSessionHelperInterface sessionHelper,
        SignedInAccountInfoProvider accountInfoProvider
    ) {
      this.preferences = preferences;
      this.sessionHelper = sessionHelper;
      this.accountInfoProvider = accountInfoProvider;
    }

    /**
     * The event is ignored entirely, with no preference clearing, unless a live, non-destroyed
     * activity is attached.
     */
    public static void performLogout(@NonNull UnauthenticatedLogoutDelegate delegate) {
      Activity activity;
      if (delegate.activityRef != null) {
        activity = delegate.activityRef.get();
      } else {
        activity = null;
      }

      if ((activity != null && !activity.isDestroyed())) {
        // Injected components are released before the account and preferences are cleared.
        OSApp
            .getInstance()
            .getDependencyInjector()
            .releaseAll();
        Optional<AccountInfo> accountInfo = Optional.absent();
        delegate.accountInfoProvider.setAccountInfo(accountInfo);
        // apply writes the removals asynchronously; the in-memory preferences reflect them at
        // once.
        SharedPreferences.Editor editor = delegate.preferences.edit();
        editor.remove("fcm_registered_build");
        editor.remove("fcm_registration_id");
        editor.remove("fcm_registered_session");
        editor.remove("pref_call_controls_use_cell_for_outbound");
        editor.remove("pref_specific_voice_call_provider");
        editor.remove("pref_uc_enabled");
        editor.remove("api_max_retry");
        editor.remove("lastVersionCheck");
        editor.remove("pref_chat_background_notification_notify_me_option");
        editor.apply();
        // After navigation the reference and session data are dropped, so a repeated event finds
        // no activity and does nothing.
        Logout logout = delegate.activityRef.get();

        if (logout != null && !logout.isDestroyed()) {
          handleDialogOrNavigate(logout);
          delegate.activityRef = null;
          delegate.sessionHelperInstance = null;
        }
      }
    }

    public final void observeLogout() {
      final WeakReference<Logout> reference = this.activityRef;
      if (reference != null) {
        Logout logoutActivity = reference.get();
        if (logoutActivity != null) {
          final ObsaZaSessionHelperInterface sessionHelper = this.sessionHelper;
          // The subscription is made before the call that starts logout, so an event emitted by
          // that call can reach this subscriber.
          this.logoutObserver = (LambdaObserver) sessionHelper.getLogoutEventObservable()
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  event -> performLogout(this)
              );
          if (Logout.isRememberMe(logoutActivity)) {
            sessionHelper.onTokenExpired();
          } else {
            // Uses the data prepared in setLogoutActivity for the current activity.
            sessionHelper.logout(this.sessionHelperInstance);
          }
        }
      }
    }

    public final void disposeObserver() {
      final LambdaObserver observer = this.logoutObserver;
      if (observer != null) {
        // Disposing stops delivery to performLogout; the field is cleared so a second call is a
        // no-op.
        DisposableHelper.dispose(observer);
        this.logoutObserver = null;
      }
    }

    /**
     * A non-null activity replaces the reference and prepares fresh session helper data with a
     * no-op callback. Null clears only the reference and leaves sessionHelperInstance as it was.
     */
    public void setLogoutActivity(Logout activity) {
      if (activity != null) {
        this.activityRef = new WeakReference<>(activity);
        ObsaZaSessionHelperActivityInstanceData sessionHelperData = this.sessionHelper
            .prepareSessionHelper(
                activity,
                new ObsaZaSessionHelper.ObsaZaSessionCallback() {
                  @Override
                  public void onSessionAvailable(AccountInfo accountInfo, boolean locError) {
                  }

                  @Override
                  public void onUserCancelled() {
                  }
                }
            );

        this.sessionHelperInstance = sessionHelperData;
      } else {
        this.activityRef = null;
      }
    }
  }

  public static class AuthenticatedSessionLogoutDelegate {
    private final GeolocationManager geolocationManager;
    private final ChatPresenceDefinitionProvider chatPresenceProvider;
    private final SessionFileManager sessionFileManager;
    private final PushNotificationManager pushNotificationManager;

    /**
     * Clears image memory and disk caches, stops location reporting, unregisters push, resets chat
     * presence and removes session files, in that order.
     */
    public void clearSessionData() {
      ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
      factory.getImagePipeline().clearCaches();

      this.geolocationManager.stopReporting();
      this.pushNotificationManager.unregisterForPushNotifications();
      this.chatPresenceProvider.reset();
      this.sessionFileManager.clearSessions();
    }

    public AuthenticatedSessionLogoutDelegate(
        GeolocationManager geolocationManager,
        ChatPresenceDefinitionProvider chatPresenceProvider,
        SessionFileManager sessionFileManager,
        PushNotificationManager pushNotificationManager
    ) {
      this.geolocationManager = geolocationManager;
      this.chatPresenceProvider = chatPresenceProvider;
      this.sessionFileManager = sessionFileManager;
      this.pushNotificationManager = pushNotificationManager;
    }
  }
}
