/*
 * Preference screen, inflated from R.xml.preferences, that connects chat notification, notify-me,
 * outbound call and account preferences to their handlers and keeps their summaries current.
 * injectComponent fills the dependencies, registers the shared preference listener and, guarded by
 * appVersion, runs the one-time setup of listeners, visibility and initial summaries. Foreground
 * and background snooze end times are stored in SharedPreferences as epoch milliseconds; two
 * self-reposting runnables on one Handler show the time left once a second and, when the end
 * passes, restore the preference and drop the key. Notify-me fetches and syncs are kept in a
 * CompositeDisposable that onPause clears.
 */
package com.obsaza.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.preference.CheckBoxPreference;
import androidx.preference.DropDownPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;

import com.obsaza.R;
import com.obsaza.activity.OSActivity;
import com.obsaza.activity.Settings;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ChatApiDataProvider;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.OutboundCallPreferenceProvider;
import com.obsaza.data.provider.ProviderCallbacks;
import com.obsaza.data.provider.SessionManager;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.OutboundCallPreference;
import com.obsaza.event.RequestUserOutboundCallPreferenceEvent;
import com.obsaza.ui.OrgspanPopup;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.LogoutProvider;
import com.obsaza.util.OSUtil;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.completable.CompletableDoFinally;
import io.reactivex.internal.operators.completable.CompletablePeek;
import io.reactivex.subjects.PublishSubject;

import java.io.Serializable;

/**
 * Settings screen for chat notifications, outbound calls and the account. Setup happens in
 * injectComponent. The snooze callbacks come from OrgspanPopup.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements OrgspanPopup.OnChatPopupsSnoozedListener,
    InjectableFragment {
  // region [ fields ]
  private static final int RINGTONE_PICKER_REQUEST = 3971;

  /**
   * Created once in the constructor and shared by injectComponent's settings fetch and every
   * notify-me sync.
   */
  private final CompositeDisposable disposables;
  /**
   * Bound to the Looper of the thread that constructs the fragment, so both snooze tickers run
   * there.
   */
  private final Handler handler = new Handler();
  /**
   * Ticker for the in-app notification snooze: once the current time reaches the stored end time
   * it restores the default summary and removes the key, otherwise it shows the time left and runs
   * again a second later.
   */
  private final Runnable foregroundSnoozeRunnable = new Runnable() {
    @Override
    public final void run() {
      SharedPreferences sharedPreferences = SettingsFragment.this.sharedPreferences;
      // Defaults to -1 when no snooze is stored; then current >= endTime holds at once, so the
      // first run only resets the summary and leaves the checkbox alone.
      long endTime = sharedPreferences.getLong("pref_chat_foreground_notification_snooze_time", -1);

      CheckBoxPreference preference = (CheckBoxPreference) SettingsFragment.this.findPreference("pref_chat_in_app_notification_enable");
      // Null when no preference with this key is on the screen; the ticker then stops without
      // reposting.
      if (preference != null) {
        long current = System.currentTimeMillis();

        if (current >= endTime) {
          preference.setSummary(R.string.setting_chat_in_application_notification_enable_summary);
          // Re-checked only when a real end time expired; with the -1 default the user's own
          // unchecked state is kept.
          if (endTime > 0) {
            preference.setChecked(true);
          }
          SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
          // With the key gone, postShowIfVisible no longer restarts this ticker.
          prefsEditor.remove("pref_chat_foreground_notification_snooze_time");
          prefsEditor.apply();
        } else {
          // The time left is recomputed from the current time on every tick, so a skipped or late
          // tick does not make the countdown drift.
          String summary = getString(R.string.setting_chat_foreground_notification_snooze_time_left, OSUtil.formatTimeLeft(SettingsFragment.this.getActivity(), endTime, System.currentTimeMillis()));
          preference.setSummary(summary);
          // Reposts itself. onPause and postShowIfVisible remove the pending post, which ends
          // the loop.
          getHandler(SettingsFragment.this).postDelayed(this, 1000);
        }
      }
    }
  };
  /**
   * Same ticker for background notifications, except that the time left is written to summaryOff,
   * the text a two-state preference shows while unchecked, and the preference is cast to the
   * two-state types before setting checked state.
   */
  private final Runnable backgroundSnoozeRunnable = new Runnable() {
    @Override
    public final void run() {
      SharedPreferences sharedPreferences = SettingsFragment.this.sharedPreferences;
      long endTime = sharedPreferences.getLong("pref_chat_background_notification_snooze_time", -1);

      Preference preference = SettingsFragment.this.findPreference("pref_chat_background_notification_enable");
      if (preference != null) {
        long current = System.currentTimeMillis();

        if (current >= endTime) {
          preference.setSummary(R.string.setting_chat_background_notification_enable_summary_on);
          if (preference instanceof TwoStatePreference) {
            if (endTime > 0) {
              ((TwoStatePreference) preference).setChecked(true);
            }
          } else if (preference instanceof CheckBoxPreference) {
            if (endTime > 0) {
              ((CheckBoxPreference) preference).setChecked(true);
            }
          }
          SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
          prefsEditor.remove("pref_chat_background_notification_snooze_time");
          prefsEditor.apply();
        } else {
          Activity activity = SettingsFragment.this.getActivity();
          String summary = getString(R.string.setting_chat_background_notification_snooze_time_left, OSUtil.formatTimeLeft(activity, endTime, System.currentTimeMillis()));
          if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).setSummaryOff(summary);
          } else if (preference instanceof CheckBoxPreference) {
            ((CheckBoxPreference) preference).setSummaryOff(summary);
          }
          getHandler(SettingsFragment.this).postDelayed(this, 1000);
        }
      }
    }
  };
  /**
   * Registered in injectComponent and onResume, unregistered in onPause.
   */
  private final SettingsPreferenceListener preferenceChangeListener = new SettingsPreferenceListener(this);

  /**
   * The injected fields are package-private so SettingsFragment_MembersInjector can assign them;
   * all stay null until injectComponent's inject call runs.
   */
  LogoutProvider logoutProvider;

  FeatureEnablementInformation featureEnablementInformation;

  OutboundCallPreferenceProvider outboundCallPreferenceProvider;

  /**
   * onPreferenceTreeClick publishes an outbound call request here when that preference is tapped.
   */
  PublishSubject<RequestUserOutboundCallPreferenceEvent> outboundCallPreferenceSubject;

  SessionManager sessionManager;

  /**
   * Holds the notification tone and both snooze end times; onResume tests it for null to tell
   * whether injection has happened.
   */
  SharedPreferences sharedPreferences;

  Analytics analytics;

  ChatApiDataProvider chatApiDataProvider;

  FeatureTogglesProvider featureTogglesProvider;

  /**
   * Looked up in injectComponent; findPreference yields null when the key is absent, which
   * updateNotifyMeSummary and the visibility block check for.
   */
  DropDownPreference notifyMeOption;
  /**
   * Null until the package version has been read, so it doubles as a run-once guard for the setup
   * in injectComponent and gates the outbound summary refresh in onResume.
   */
  private String appVersion;
  // endregion

  @SuppressWarnings("unused")
  public SettingsFragment() {
    disposables = new CompositeDisposable();
  }

  // region [ OrgspanPopup.OnChatPopupsSnoozedListener ]
  @Override
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public final void onSnoozeChanged(boolean snoozedOn) {
    Handler handler = this.handler;

    // true selects the in-app preference and its ticker, false the background one; each unchecks
    // its own preference and starts its ticker at once rather than after the one-second delay used
    // in postShowIfVisible.
    if (snoozedOn) {
      ((CheckBoxPreference) findPreference("pref_chat_in_app_notification_enable")).setChecked(false);
      // The runnable reads the end time from SharedPreferences, so it must already be stored; if
      // not, the first run sees -1 and only resets the summary.
      handler.post(this.foregroundSnoozeRunnable);
    } else {
      Preference ringTonePreference = findPreference("pref_chat_notification_tone");
      Preference vibratePreference = findPreference("pref_chat_enable_vibrate");

      // Tone and vibrate are disabled, the same as when background notifications are off in
      // injectComponent.
      ringTonePreference.setEnabled(false);
      vibratePreference.setEnabled(false);

      Preference backgroundNotificationPreference = findPreference("pref_chat_background_notification_enable");
      if (backgroundNotificationPreference instanceof TwoStatePreference) {
        ((TwoStatePreference) backgroundNotificationPreference).setChecked(false);
      } else if (backgroundNotificationPreference instanceof CheckBoxPreference) {
        ((CheckBoxPreference) backgroundNotificationPreference).setChecked(false);
      }

      handler.post(this.backgroundSnoozeRunnable);
    }
  }

  @Override
  public final void postShowIfVisible() {
    Handler handler = this.handler;
    // Passing null removes every pending post on this handler, including both tickers, so repeated
    // calls never leave two copies of a ticker running.
    handler.removeCallbacksAndMessages(null);

    SharedPreferences sharedPreferences = this.sharedPreferences;
    long endTime = sharedPreferences.getLong("pref_chat_foreground_notification_snooze_time", -1);
    // Only a positive end time starts a ticker; an end time already in the past still starts it,
    // and its first run then resets the preference and removes the key.
    if (endTime > 0) {
      // Start the Foreground Snooze time updater
      handler.postDelayed(this.foregroundSnoozeRunnable, 1000);
    }

    endTime = sharedPreferences.getLong("pref_chat_background_notification_snooze_time", -1);
    if (endTime > 0) {
      // Start the Background Snooze time updater
      handler.postDelayed(this.backgroundSnoozeRunnable, 1000);
    }

    // getActivity is null while detached, and analytics is then skipped.
    FragmentActivity activity = getActivity();
    if (null != activity) {
      this.analytics.viewSettings(activity);
    }
  }
  // endregion

  // region [ InjectableFragment ]
  @Override
  public final void injectComponent(ComponentModel componentModel) {
    // Fills the injected fields; everything below reads them, so this must come first.
    componentModel.requireSessionProvisionComponent().inject(this);

    this.sharedPreferences.registerOnSharedPreferenceChangeListener(this.preferenceChangeListener);

    if (this.appVersion == null) {
      try {
        // Needs getActivity to be non-null, so the fragment must be attached before injection.
        this.appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        // On failure appVersion stays null, so a later injectComponent call repeats this whole
        // setup.
        this.appVersion = null;
      }

      Preference notificationToneSetting = findPreference("pref_chat_notification_tone");
      Preference vibrateSetting = findPreference("pref_chat_enable_vibrate");
      Preference interfaceNotificationsSetting = findPreference("pref_chat_in_app_notification_enable");
      Preference backgroundNotificationsSetting = findPreference("pref_chat_background_notification_enable");

      this.notifyMeOption = (DropDownPreference) findPreference("pref_chat_background_notification_notify_me_option");
      Preference notifyMeHelp = findPreference("pref_chat_background_notification_notify_me_option_info");

      // Reads outboundCallPreferenceProvider, which the inject call above has just set.
      updateOutboundCallSummary();

      // PREF_CHAT_NOTIFICATION_TONE
      setNotificationSoundSummary(notificationToneSetting, this.sharedPreferences.getString("pref_chat_notification_tone", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()));
      // SettingsPreferenceHandler takes an action code; this class passes 0 for the tone change, 1
      // for the password click, 2 for the logout click, 3 as the sync error consumer and 4 for the
      // notify-me change.
      notificationToneSetting.setOnPreferenceChangeListener(new SettingsPreferenceHandler(this, 0));

      // PREF_CHAT_IN_APP_NOTIFICATION_ENABLE
      interfaceNotificationsSetting.setOnPreferenceChangeListener(new FragmentCallbackListener(1, this, interfaceNotificationsSetting));

      //Check Notifications are enabled and if not, disable other preferences
      SharedPreferences sharedPreferences = this.sharedPreferences;
      // Defaults to true when the key is absent, so tone, vibrate and notify-me are greyed out
      // only once background notifications are stored as off.
      if (!sharedPreferences.getBoolean("pref_chat_background_notification_enable", true)) {
        notificationToneSetting.setEnabled(false);
        vibrateSetting.setEnabled(false);
        this.notifyMeOption.setEnabled(false);
      }

      // PREF_CHAT_BACKGROUND_NOTIFICATION_ENABLE
      backgroundNotificationsSetting.setOnPreferenceChangeListener(new ChatNotificationPreferenceListener(this, backgroundNotificationsSetting, notificationToneSetting, vibrateSetting));

      if (null != this.notifyMeOption) {
        // A feature toggle decides whether notify-me and its help entry are visible; when hidden,
        // no fetch, initial summary or change listener is set up.
        boolean shouldShow = featureTogglesProvider.getAndroidNotifyMeOnMobileSettingsAvailable();

        this.notifyMeOption.setVisible(shouldShow);
        if (null != notifyMeHelp) {
          notifyMeHelp.setVisible(shouldShow);
        }

        if (shouldShow) {
          // ProviderCallbacks 23 is the success consumer and 24 the error consumer; because this
          // block runs once, a fetch that onPause disposes is not started again on resume.
          Single mobileNotificationSettings = this.chatApiDataProvider.getMobileNotificationSettings();
          ProviderCallbacks onSuccess = new ProviderCallbacks(23);
          ProviderCallbacks onError = new ProviderCallbacks(24);
          ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
          mobileNotificationSettings.subscribe(observer);
          this.disposables.add(observer);

          // Set initial summary for Notify Me option
          String selectedNotifyMeOption = this.sharedPreferences.getString("pref_chat_background_notification_notify_me_option", null);
          updateNotifyMeSummary(selectedNotifyMeOption);

          this.notifyMeOption.setOnPreferenceChangeListener(new SettingsPreferenceHandler(this, 4));
        }
      }

      // changePassword and logout must exist on the screen, since their listeners are set without
      // null checks.
      Preference changePassword = findPreference("changePassword");
      // demoMode is read from the app's default SharedPreferences rather than the injected
      // instance.
      SharedPreferences esarPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
      boolean isDemoMode = esarPrefs.getBoolean("demoMode", false);
      if (isDemoMode) {
        // password changes are disabled in demo mode
        changePassword.setEnabled(false);
      }

      changePassword.setOnPreferenceClickListener(new SettingsPreferenceHandler(this, 1));
      findPreference("logout").setOnPreferenceClickListener(new SettingsPreferenceHandler(this, 2));

      // expireToken is taken out of the account category whenever both the screen and that
      // category exist.
      Preference expireTokenPreference = findPreference("expireToken");
      PreferenceGroup prefRoot = getPreferenceScreen();
      if (prefRoot != null) {
        PreferenceCategory accountCategory = (PreferenceCategory) prefRoot.findPreference("pref_key_account_settings");
        if (accountCategory != null) {
          accountCategory.removePreference(expireTokenPreference);
        }
      }

      // The host must supply arguments; when SHOW_BACKGROUND_SNOOZE is true the snooze dialog
      // opens as soon as setup runs.
      Bundle args = getArguments();
      boolean showBackgroundSnoozeAlert = args.getBoolean("SHOW_BACKGROUND_SNOOZE", false);
      if (showBackgroundSnoozeAlert) {
        Settings.showSnoozeDialog(getActivity(), false);
      }

      // The chat categories are removed after their listeners were attached above, so their setup
      // has still run.
      if (!featureEnablementInformation.isChatEnabled()) {
        PreferenceCategory chatSettings = (PreferenceCategory) findPreference("pref_key_chat_settings");
        PreferenceCategory chatBackgroundSettings = (PreferenceCategory) findPreference("pref_key_background_notifications");
        PreferenceGroup preferenceScreen = getPreferenceScreen();
        if (chatSettings != null) {
          preferenceScreen.removePreference(chatSettings);
        }
        if (chatBackgroundSettings != null) {
          preferenceScreen.removePreference(chatBackgroundSettings);
        }
      }
    }
  }

  // endregion

  // region [ Fragment ]
  @Override
  public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // Inflates the screen that every findPreference key in this class is looked up in.
    addPreferencesFromResource(R.xml.preferences);
  }

  @Override
  public final boolean onPreferenceTreeClick(Preference preference) {
    // Tapping the tone preference opens the system notification ringtone picker with Default and
    // Silent entries, and its result returns to onActivityResult under RINGTONE_PICKER_REQUEST.
    if (preference.getKey().equals("pref_chat_notification_tone")) {
      Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);

      String existingValue = this.sharedPreferences.getString("pref_chat_notification_tone", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
      // An empty stored value is the silent choice, so no current URI is preselected; otherwise
      // the stored URI, or the system default when unset, is marked.
      if (existingValue.length() == 0) {
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
      } else {
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existingValue));
      }

      startActivityForResult(intent, RINGTONE_PICKER_REQUEST);
      return true;
    } else if (preference.getKey().equals("pref_call_controls_use_cell_for_outbound")) {
      // The outbound choice is not edited here; a request event goes out on the subject with false
      // as its flag, and handling is left to its subscribers.
      this.outboundCallPreferenceSubject.onNext(new RequestUserOutboundCallPreferenceEvent(false));
      return true;
    } else {
      return super.onPreferenceTreeClick(preference);
    }
  }

  @Override
  public String getActionBarTitle() {
    // Returns null, so this fragment supplies no action bar title.
    return null;
  }

  @Override
  public CreationExtras getDefaultViewModelCreationExtras() {
    // Returns the empty CreationExtras instance instead of the fragment's default extras.
    return CreationExtras.Empty.INSTANCE;
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A result with no data intent goes to super and leaves the stored tone unchanged.
    if (requestCode == RINGTONE_PICKER_REQUEST && data != null) {
      SharedPreferences.Editor editor = this.sharedPreferences.edit();
      Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
      // A null picked URI (silent) stores an empty value.
      if (pickedUri != null) {
        editor.putString("pref_chat_notification_tone", pickedUri.toString());
      } else {
        editor.putString("pref_chat_notification_tone", "");
      }
      // commit writes synchronously before the summary is refreshed from the stored value.
      editor.commit();

      Preference notificationTonePreference = findPreference("pref_chat_notification_tone");
      // The key was just written, so the default only matters in theory; an empty value yields the
      // silent summary.
      setNotificationSoundSummary(notificationTonePreference, this.sharedPreferences.getString("pref_chat_notification_tone", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()));
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);

    // Only an OSActivity host registers this fragment; other hosts attach it without registration.
    if (activity instanceof OSActivity) {
      ((OSActivity) activity).registerFragment(this);
    }
  }

  @Override
  public final void onPause() {
    super.onPause();

    // Both tickers stop here. They restart only through onSnoozeChanged or postShowIfVisible.
    Handler handler = this.handler;
    handler.removeCallbacks(this.foregroundSnoozeRunnable);
    handler.removeCallbacks(this.backgroundSnoozeRunnable);

    // While paused, preference changes are not handled until onResume registers the listener
    // again.
    this.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this.preferenceChangeListener);

    // Disposes any notify-me fetch or sync still running while keeping the container usable for
    // later adds.
    this.disposables.clear();
  }

  @Override
  public final void onResume() {
    super.onResume();

    // Re-reads the provider on every resume after setup, so a choice changed while paused shows
    // up.
    if (this.appVersion != null) {
      updateOutboundCallSummary();
    }

    // Null before injection. In that case injectComponent does the registering.
    if (null != this.sharedPreferences) {
      this.sharedPreferences.registerOnSharedPreferenceChangeListener(this.preferenceChangeListener);
    }
  }
  // endregion

  // region [ Methods ]
  public static void applyNotifyMeOption(SettingsFragment fragment, String notifyMeOption) {
    // Sets the dropdown's value and its summary together; needs injectComponent's setup to have
    // filled notifyMeOption.
    fragment.notifyMeOption.setValue(notifyMeOption);
    fragment.updateNotifyMeSummary(notifyMeOption);
  }

  // Sends the newly selected notify-me option to the server when it differs from the current one
  public static void onNotifyMeOptionChanged(SettingsFragment fragment, Preference preference, Serializable newValue) {
    String previousOption = ((DropDownPreference) preference).getValue();
    String selectedOption = (String) newValue;
    // The summary updates on every call, but the sync below runs only when an earlier value exists
    // and differs: old "a" to new "b" syncs, while null to "b" or "b" to "b" does not.
    fragment.updateNotifyMeSummary(selectedOption);
    if (previousOption != null && !previousOption.equals(selectedOption)) {
      OSActivity activity = (OSActivity) fragment.getActivity();
      // Sends the old and new option as one Completable; nothing is sent until the subscribe
      // below.
      Completable update = fragment.chatApiDataProvider.syncMobileNotificationSettings(previousOption, selectedOption);
      // ActivitySubscribeConsumer (7) runs on subscribe. ActivityFinallyAction (3) runs after
      // completion, error or dispose. Errors go to SettingsPreferenceHandler (3).
      ActivitySubscribeConsumer subscribeConsumer = new ActivitySubscribeConsumer(activity, 7);
      Consumer emptyConsumer = Functions.emptyConsumer();
      Action emptyAction = Functions.EMPTY_ACTION;
      // Hand-built equivalent of doOnSubscribe: only the subscribe slot gets a real consumer, and
      // every other callback is a no-op.
      CompletablePeek peek = new CompletablePeek(update, subscribeConsumer, emptyConsumer, emptyAction, emptyAction, emptyAction, emptyAction);
      ActivityFinallyAction finallyAction = new ActivityFinallyAction(activity, 3);
      // Equivalent of doFinally wrapped around the peek.
      Completable withFinally = new CompletableDoFinally(peek, finallyAction);
      // CallbackCompletableObserver takes the error consumer first and this completion action
      // second.
      CompletionAction completionAction = new CompletionAction(0);
      SettingsPreferenceHandler errorConsumer = new SettingsPreferenceHandler(fragment, 3);
      CallbackCompletableObserver observer = new CallbackCompletableObserver(errorConsumer, completionAction);
      withFinally.subscribe(observer);
      fragment.disposables.add(observer);
    }
  }

  /**
   * Lets the anonymous tickers repost on the same handler that onPause and postShowIfVisible
   * clear.
   */
  static Handler getHandler(SettingsFragment fragment) {
    return fragment.handler;
  }

  private void updateNotifyMeSummary(String selectedValue) {
    if (null != selectedValue && null != this.notifyMeOption) {
      // selectedValue must be one of the dropdown's entry values; findIndexOfValue gives its
      // position, and the entry label at that position becomes the summary, so the second value
      // shows the second label.
      int selectedIndex = this.notifyMeOption.findIndexOfValue(selectedValue);
      CharSequence selectedName = this.notifyMeOption.getEntries()[selectedIndex];
      this.notifyMeOption.setSummary(selectedName);
    }
  }

  protected final void setNotificationSoundSummary(Preference preference, String soundName) {
    // Starts from the silent label and swaps in the ringtone's title only when the value is
    // non-empty and RingtoneManager resolves it, so an unresolvable URI also shows as silent.
    String noSound = getString(R.string.setting_chat_notification_silent);
    if (!TextUtils.isEmpty(soundName)) {
      Uri ringtoneUri = Uri.parse(soundName);

      Ringtone ringtone = RingtoneManager.getRingtone(getActivity().getApplicationContext(), ringtoneUri);
      if (ringtone != null) {
        noSound = ringtone.getTitle(getActivity().getApplicationContext());
      }
    }

    preference.setSummary(getString(R.string.setting_chat_notification_sound_summary, noSound));
  }

  private void updateOutboundCallSummary() {
    Preference outBoundCallSetting = findPreference("pref_call_controls_use_cell_for_outbound");
    OutboundCallPreference selection = this.outboundCallPreferenceProvider.getPreference();
    // Maps the provider's stored choice to one of three summary strings, UNDECIDED showing the
    // preference title text; any constant not listed leaves the summary as it was.
    switch (selection) {
      case UNDECIDED:
        outBoundCallSetting.setSummary(R.string.outbound_preference_title);
        break;
      case NATIVE:
        outBoundCallSetting.setSummary(R.string.outbound_preference_native);
        break;
      case COMMUNICATE:
        outBoundCallSetting.setSummary(R.string.outbound_preference_communicate);
        break;
    }
  }
  // endregion
}
