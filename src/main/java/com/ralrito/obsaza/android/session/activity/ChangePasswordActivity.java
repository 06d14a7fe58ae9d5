/*
 * Runs a change-password screen as a presenter wired to two inner objects: a model holding account
 * info, validator, password requirements and the request state, and a view driving the three
 * password fields, their validation labels, the progress bar and the submit button. Each edit in a
 * field calls the presenter, which checks the form and reports failures back through the view. The
 * submit button asks the presenter to start the change, which reaches the API through the model's
 * session delegate. The result returns on the main thread and goes to the presenter, or is held
 * until the next resume if the activity is not resumed. onResume subscribes to the event streams
 * and starts the presenter once account info is known, onPause drops those subscriptions, and form
 * state, busy flag and requirements are saved across recreation.
 */
package com.ralrito.obsaza.android.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.ralrito.obsaza.android.session.R;
import com.ralrito.obsaza.android.session.analytics.Analytics;
import com.ralrito.obsaza.android.session.api.PasswordRequirementResponse;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.ralrito.obsaza.android.session.delegate.AuthenticatedModelDelegate;
import com.ralrito.obsaza.android.session.delegate.ObsaZaSessionDelegate;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.ralrito.obsaza.android.session.domain.ApiEnvironment;
import com.ralrito.obsaza.android.session.domain.ApiEnvironmentType;
import com.ralrito.obsaza.android.session.domain.FormValidationState;
import com.ralrito.obsaza.android.session.domain.interactor.ChangePasswordFormValidation;
import com.ralrito.obsaza.android.session.domain.interactor.FormValidationResult;
import com.ralrito.obsaza.android.session.domain.payload.ChangePasswordFormFailure;
import com.ralrito.obsaza.android.session.domain.payload.FormValues;
import com.ralrito.obsaza.android.session.event.ChangePasswordDoneEvent;
import com.ralrito.obsaza.android.session.event.ChangePasswordEvent;
import com.ralrito.obsaza.android.session.event.SessionInfoAvailableEvent;
import com.ralrito.obsaza.android.session.event.UserCancelledEvent;
import com.ralrito.obsaza.android.session.mvp.ChangePasswordModel;
import com.ralrito.obsaza.android.session.mvp.ChangePasswordPresenter;
import com.ralrito.obsaza.android.session.mvp.ChangePasswordView;
import com.ralrito.obsaza.android.session.util.ApiEnvironmentProvider;
import com.ralrito.obsaza.android.session.util.ChangePasswordFormValidator;
import com.ralrito.obsaza.android.styles.widget.ButteryProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;

/**
 * This Activity represents the entry-point into changing password.
 *
 * This Activity utilizes the {@link ObsaZaSessionDelegate} to interface with the API.
 */
public final class ChangePasswordActivity extends AccountAuthenticatorActivity {
  // The failure codes of ChangePasswordFormValidator under the names the form's labels are chosen by
  private static final int CurrentPasswordEmpty = ChangePasswordFormValidator.FAILURE_REASON_OLD_PASSWORD_EMPTY;
  /**
   * These aliases are used as switch case labels below, so each must be a compile-time constant
   * and all nine must hold distinct values, or the switch does not compile.
   */
  private static final int CurrentPasswordSimilar = ChangePasswordFormValidator.FAILURE_REASON_NEW_PASSWORD_UPPER_INVALID;
  private static final int CurrentPasswordVeryWeak = ChangePasswordFormValidator.FAILURE_REASON_NEW_PASSWORD_LOWER_INVALID;
  private static final int CurrentPasswordWeak = ChangePasswordFormValidator.FAILURE_REASON_NEW_PASSWORD_SPECIALS_INVALID;
  private static final int NewPasswordEmpty = ChangePasswordFormValidator.FAILURE_REASON_NEW_PASSWORD_LENGTH_INVALID;
  private static final int NewPasswordSimilar = ChangePasswordFormValidator.FAILURE_REASON_NEW_OLD_PASSWORD_SAME;
  private static final int NewPasswordVeryWeak = ChangePasswordFormValidator.FAILURE_REASON_NEW_PASSWORD_DIGITS_INVALID;
  private static final int NewPasswordWeak = ChangePasswordFormValidator.FAILURE_REASON_NEW_PASSWORD_LETTERS_INVALID;
  private static final int PasswordsDoNotMatch = ChangePasswordFormValidator.FAILURE_REASON_NEW_CONFIRM_PASSWORD_MISMATCH;

  private static final String TAG = ChangePasswordActivity.class.getSimpleName();

  /**
   * The Intent extra name to hold the region.
   */
  private static final String EXTRA_REGION = ChangePasswordActivity.class.getCanonicalName() + ".EXTRA_REGION";

  /**
   * The Intent extra name to hold the static environment ordinal.
   */
  private static final String EXTRA_ENVIRONMENT_ORDINAL =
      ChangePasswordActivity.class.getCanonicalName() + ".EXTRA_ENVIRONMENT_ORDINAL";

  /**
   * The Intent extra name to hold the static OAuth client id.
   */
  private static final String EXTRA_OAUTH_CLIENT_ID =
      ChangePasswordActivity.class.getCanonicalName() + ".EXTRA_OAUTH_CLIENT_ID";

  /**
   * The Intent extra name to hold the static OAuth client secret.
   */
  private static final String EXTRA_OAUTH_CLIENT_SECRET =
          ChangePasswordActivity.class.getCanonicalName() + ".EXTRA_OAUTH_CLIENT_SECRET";

  /**
   * View references bound in onCreate and set back to null in onDestroy; they are null whenever
   * onCreate finished early for missing extras.
   */
  private Toolbar toolbar;
  private TextView changePasswordSummary;
  private EditText oldPassword;
  private TextView oldPasswordValidation;
  private EditText newPassword;
  private TextView newPasswordValidation;
  private EditText confirmPassword;
  private TextView confirmPasswordValidation;
  private ButteryProgressBar progressBar;
  private Button button;

  FormValidationResult formValidationResult;

  /**
   * Bundle keys for the state written in onSaveInstanceState and read back in onCreate and
   * onRestoreInstanceState.
   */
  private final String KEY_FORM_VALIDATION_STATE = "formValidationState";
  private final String KEY_CHANGING_PASSWORD = "changingPassword";
  private final String PASSWORD_REQUIREMENT_RESPONSE = "passwordRequirementResponse";

  /**
   * Activity-side copy of the validation state, kept in step by the model's setter; this copy is
   * the one saved to the bundle.
   */
  FormValidationState formValidationState = FormValidationState.NOT_APPLICABLE;

  /**
   * True from the moment a change request is issued until its event arrives; the model reports it
   * to the presenter and it survives recreation through the bundle.
   */
  boolean changingPassword = false;

  /**
   * Holds the onResume subscriptions so that onPause can clear them together.
   */
  CompositeDisposable compositeDisposable = new CompositeDisposable();
  /**
   * Kept apart from compositeDisposable so a request in flight outlives a pause and is cancelled
   * only by a newer request or by onDestroy.
   */
  Disposable changePasswordDisposable;
  // A result that arrived while paused, handed to the presenter on the next resume.
  ChangePasswordDoneEvent pendingDoneEvent;
  /**
   * Stays null when required extras are missing, in which case onCreate finishes before creating
   * it.
   */
  private AuthenticatedModelDelegate delegate = null;
  /**
   * Built in the constructor; the model and view field initializers have already run by then, so
   * both are non-null when passed in.
   */
  final ChangePasswordPresenter presenter;
  // The ChangePasswordModel implementation, which the Presenter will interact with to query
  // things like form validation and perform the actual Password changed.
  private final ChangePasswordModel model = new ChangePasswordModel() {

    // Set from the session-info event before the presenter is initialised, and passed to each
    // change and requirement request.
    private AccountInfo accountInfo;
    private ChangePasswordFormValidator changePasswordFormValidator;
    private FormValidationState formValidationState = FormValidationState.NOT_APPLICABLE;
    // Restored in onCreate from the saved bundle when present and saved again in
    // onSaveInstanceState, so a fetched requirement set survives recreation.
    public PasswordRequirementResponse passwordRequirementResponse;

    @Override
    public Analytics getAnalytics() {
      // Reads the analytics from the shared session helper instance on each call rather than
      // keeping its own.
      return ObsaZaSessionHelper.getInstance().getAnalytics();
    }

    @Override
    public boolean isChangingPassword() {
      return changingPassword;
    }

    @Override
    public void setFormValidationState(FormValidationState formValidationState) {
      // Writes both the activity field, which is saved to the bundle, and this model's own field,
      // which the getter returns, so the two never drift apart.
      ChangePasswordActivity.this.formValidationState = formValidationState;
      this.formValidationState = formValidationState;
    }

    @Override
    public FormValidationState getFormValidationState() {
      return formValidationState;
    }

    @Override
    public FormValidationResult getFormValidationResult() {
      return formValidationResult;
    }

    @Override
    public AccountInfo getAccountInfo() {
      return accountInfo;
    }

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
      this.accountInfo = accountInfo;
    }

    @Override
    public ChangePasswordFormValidator getChangePasswordFormValidator() {
      return changePasswordFormValidator;
    }

    @Override
    public void setChangePasswordFormValidator(ChangePasswordFormValidator changePasswordFormValidator) {
      this.changePasswordFormValidator = changePasswordFormValidator;
    }

    @Override
    public PasswordRequirementResponse getPasswordRequirementResponse() {
      return passwordRequirementResponse;
    }

    @Override
    public void setPasswordRequirementResponse(PasswordRequirementResponse passwordRequirementResponse) {
      this.passwordRequirementResponse = passwordRequirementResponse;
    }

    @Override
    public ObsaZaSessionDelegate getObsaZaSessionDelegate() {
      return obsaZaSessionDelegate;
    }

    @Override
    public Set<ChangePasswordFormFailure> reduceToHighPriorityFailures(Set<ChangePasswordFormFailure> inputFailures) {
      // Always returns a new set, so callers may change it without touching the input.
      Set<ChangePasswordFormFailure> highPriorityFailures = new HashSet<>();
      // A null or empty input gives an empty set rather than null.
      if (inputFailures == null || inputFailures.isEmpty()) {
        return highPriorityFailures;
      }
      for (ChangePasswordFormFailure changePasswordFormFailure : inputFailures) {
        // The match is exact and case-sensitive; for example, failures with priorities "high",
        // "low" and "High" reduce to only the first.
        if (changePasswordFormFailure.getPriority().equals("high")) {
          highPriorityFailures.add(changePasswordFormFailure);
        }
      }
      return highPriorityFailures;
    }

    @Override
    public void initValidators(PasswordRequirementResponse passwordRequirementResponse) {
      // Requires that setChangePasswordFormValidator has already run; the validator field starts
      // out null.
      changePasswordFormValidator.initValidators(passwordRequirementResponse);
    }

    @Override
    public ChangePasswordFormValidation getChangePasswordFormValidation() {
      // Builds a new validation object wrapping the presenter on every call; nothing is cached.
      return new ChangePasswordFormValidation(presenter);
    }

    @Override
    public void changePassword(final FormValues formValues) {
      // Set before the request starts so the presenter sees the busy state at once;
      // onChangePasswordEvent clears it.
      changingPassword = true;
      // Any earlier result subscription is dropped, so only the latest request forwards its event.
      if (changePasswordDisposable != null) {
        changePasswordDisposable.dispose();
      }
      // Results are moved to the main thread, since forwarding them reaches the presenter and from
      // there the views.
      changePasswordDisposable = obsaZaSessionDelegate.getChangePasswordEventObservable()
                                                 .observeOn(AndroidSchedulers.mainThread())
                                                 .subscribe(onSuccess ->
                                                   {
                                                     forwardEvent(onSuccess);
                                                   }

                                                 );

      // The listener above is attached before the request is started, so an event emitted as the
      // call completes already has a subscriber.
      obsaZaSessionDelegate.changePassword(this.accountInfo, formValues.getOldPassword(), formValues.getNewPassword(), formValues.getConfirmPassword());
    }

    private void forwardEvent(ChangePasswordEvent onSuccess) {
      onChangePasswordEvent(onSuccess);
    }

    private void onChangePasswordEvent(ChangePasswordEvent event) {
      // Cleared whatever the outcome; the success flag alone tells the presenter how the request
      // ended.
      changingPassword = false;
      ChangePasswordDoneEvent done = new ChangePasswordDoneEvent(event.isSuccess());
      // The presenter's subjects are only fed while the activity is resumed; otherwise the result
      // is parked.
      if (ChangePasswordActivity.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
        presenter.getChangePasswordDoneEventPublishSubject().onNext(done);
      } else {
        // A later result while still paused replaces an earlier one, so only the most recent is
        // replayed in onResume.
        pendingDoneEvent = done;
      }
    }
  };

  // The ChangePasswordView implementation, which the Presenter will interact with to display
  // progress or update the View layer when progress completes.
  private final ChangePasswordView view = new ChangePasswordView() {

    @Override
    public FormValues captureFormValues() {
      // Reads the live field text in the order old, new, confirm; onPasswordChangeFailed also uses
      // it to validate again.
      return new FormValues(getOldPasswordText(), getNewPasswordText(), getConfirmPasswordText());
    }

    @Override
    public void disableSubmitButton() {
      button.setEnabled(false);
    }

    @Override
    public void displayChangePasswordFormFailures(Set<ChangePasswordFormFailure> changePasswordFormFailures) {

      // Null or empty means the form is valid: every label is cleared and nothing else is shown.
      if (changePasswordFormFailures == null || changePasswordFormFailures.size() == 0) {
        displayValidationText(null, newPasswordValidation);
        displayValidationText(null, oldPasswordValidation);
        displayValidationText(null, confirmPasswordValidation);
        return;
      }
      // All labels are cleared before the loop so messages from an earlier check never linger.
      displayValidationText(null, newPasswordValidation);
      displayValidationText(null, oldPasswordValidation);
      displayValidationText(null, confirmPasswordValidation);
      // Collects the strength and similarity messages, which all end up in the new-password label.
      StringBuilder stringBuilder = new StringBuilder();
      for (ChangePasswordFormFailure changePasswordFormFailure : changePasswordFormFailures) {
        switch (changePasswordFormFailure.getReason()) {
          // Only the empty-current, empty-new and mismatch reasons get a label of their own;
          // reasons matching no case are ignored.
          case CurrentPasswordEmpty:
            displayValidationText(changePasswordFormFailure.getDisplayReason(getResources()), oldPasswordValidation);
            break;
          case CurrentPasswordSimilar:
            // Each message is followed by "; ", so messages "A" and "B" give "A; B; ", joined in
            // the set's iteration order.
            stringBuilder.append(changePasswordFormFailure.getDisplayReason(getResources()));
            stringBuilder.append("; ");
            break;
          case CurrentPasswordVeryWeak:
            stringBuilder.append(changePasswordFormFailure.getDisplayReason(getResources()));
            stringBuilder.append("; ");
            break;
          case CurrentPasswordWeak:
            stringBuilder.append(changePasswordFormFailure.getDisplayReason(getResources()));
            stringBuilder.append("; ");
            break;
          case NewPasswordEmpty:
            displayValidationText(changePasswordFormFailure.getDisplayReason(getResources()), newPasswordValidation);
            break;
          case NewPasswordSimilar:
            stringBuilder.append(changePasswordFormFailure.getDisplayReason(getResources()));
            stringBuilder.append("; ");
            break;
          case NewPasswordVeryWeak:
            stringBuilder.append(changePasswordFormFailure.getDisplayReason(getResources()));
            stringBuilder.append("; ");
            break;
          case NewPasswordWeak:
            stringBuilder.append(changePasswordFormFailure.getDisplayReason(getResources()));
            stringBuilder.append("; ");
            break;
          case PasswordsDoNotMatch:
            displayValidationText(changePasswordFormFailure.getDisplayReason(getResources()), confirmPasswordValidation);
            break;
        }
      }
      // Written after the loop, so when collected messages exist they replace any
      // empty-new-password message set on the same label.
      if (stringBuilder.length() > 0) {
        displayValidationText(new String(stringBuilder), newPasswordValidation);
      }
    }

    public void displayValidationText(String text, TextView textView) {
      // Null and empty both blank the label, so callers pass null to clear.
      if (text == null || text.length() <= 0) {
        textView.setText("");
      } else {
        textView.setText(text);
      }
    }

    @Override
    public void enableSubmitButton() {
      button.setEnabled(true);
    }

    @Override
    public String getConfirmPasswordText() {
      return confirmPassword.getText().toString();
    }

    @Override
    public String getNewPasswordText() {
      return newPassword.getText().toString();
    }

    @Override
    public String getOldPasswordText() {
      return oldPassword.getText().toString();
    }

    @Override
    public void hideChangingPassword() {
      progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFormInvalid(Set<ChangePasswordFormFailure> changePasswordFormFailures) {
      displayChangePasswordFormFailures(changePasswordFormFailures);
    }

    @Override
    public void onFormValid() {
      displayChangePasswordFormFailures(null);
    }

    @Override
    public void onPasswordChangeFailed() {
      Toast.makeText(getApplicationContext(), R.string.change_password_failure, Toast.LENGTH_LONG).show();
      // With no requirements known yet, asks the delegate to fetch them for the current account
      // and shows no field messages now.
      if (model.getPasswordRequirementResponse() == null) {
        model.getObsaZaSessionDelegate().getPasswordRequirement(model.getAccountInfo());
      }
      else {
        // Create a new ChangePasswordFormValidator and set it on the ChangePasswordModel
        ChangePasswordFormValidator changePasswordFormValidator = new ChangePasswordFormValidator();
        model.setChangePasswordFormValidator(changePasswordFormValidator);
        // Built from the stored requirements so the entered values are checked against the same
        // rules the server uses.
        changePasswordFormValidator.configure(model.getPasswordRequirementResponse());

        Set<ChangePasswordFormFailure> failures = changePasswordFormValidator.isValid(captureFormValues());

        // Messages are shown only once the form has left NOT_APPLICABLE, so a form never checked
        // yet is not marked after a failed request.
        if (failures != null && model.getFormValidationState() != FormValidationState.NOT_APPLICABLE) {
          view.displayChangePasswordFormFailures(failures);
        }
      }
    }

    @Override
    public void onPasswordChanged() {
      Toast.makeText(getApplicationContext(), R.string.change_password_success, Toast.LENGTH_LONG).show();
      // Closing here ends the flow after success; the activity's own onPasswordChanged handler
      // also finishes on the presenter's event.
      finish();
    }

    @Override
    public void showAccountInfo(AccountInfo accountInfo) {
      // Fills the summary format with the account's email address; accountInfo must be non-null.
      changePasswordSummary.setText(getResources().getString(R.string.change_password_summary_format, accountInfo.getAccountEmailAddress()));
    }

    @Override
    public void showChangingPassword() {
      progressBar.setVisibility(View.VISIBLE);
    }
  };

  ObsaZaSessionDelegate obsaZaSessionDelegate;

  public ChangePasswordActivity() {
    super();
    presenter = new ChangePasswordPresenter(model, view);
  }

  // Creates a properly configured Intent to supply to startActivity(Intent).
  public static Intent buildIntent(final Context context, final String region, final ApiEnvironment apiEnvironment,
                                   final String clientId, final String clientSecret) {
    // Stores the environment as its ordinal int, which buildObsaZaSessionDelegate maps back with
    // the region through ApiEnvironmentProvider.
    return new Intent(context, ChangePasswordActivity.class)
                   .putExtra(EXTRA_REGION, region)
                   .putExtra(EXTRA_ENVIRONMENT_ORDINAL, apiEnvironment.getEnvironmentType().getEnvironmentOrdinal())
                   .putExtra(EXTRA_OAUTH_CLIENT_ID, clientId)
                   .putExtra(EXTRA_OAUTH_CLIENT_SECRET, clientSecret);
  }

  private ObsaZaSessionDelegate buildObsaZaSessionDelegate() {
    ObsaZaSessionHelperInterface obsaZaSessionHelper = ObsaZaSessionHelper.getInstance();
    // If the ordinal extra is absent the Production ordinal is used, though onCreate has already
    // required all four extras by this point.
    ApiEnvironment apiEnvironment = ApiEnvironmentProvider.INSTANCE.
                                        getApiEnvironmentForRegion(getIntent().getStringExtra(ChangePasswordActivity.EXTRA_REGION),
                                                                   getIntent().getIntExtra(ChangePasswordActivity.EXTRA_ENVIRONMENT_ORDINAL, ApiEnvironmentType.Production.getEnvironmentOrdinal()));
    // Client id and secret come straight from the launching Intent; the account boundary comes
    // from the shared session helper.
    return new ObsaZaSessionDelegate(apiEnvironment,
                                        getIntent().getStringExtra(ChangePasswordActivity.EXTRA_OAUTH_CLIENT_ID),
                                        getIntent().getStringExtra(ChangePasswordActivity.EXTRA_OAUTH_CLIENT_SECRET),
                                        obsaZaSessionHelper.getAccountBoundary());
  }

  private void onChangeButtonClicked(final View view) {
    presenter.onUserRequestingPasswordChange();
  }

  private void onPasswordChanged(final ChangePasswordPresenter.PasswordChangedEvent passwordChangedEvent) {
    finish();
  }

  private void onSessionInfoAvailable(final SessionInfoAvailableEvent sessionInfoAvailableEvent) {
    model.setAccountInfo(sessionInfoAvailableEvent.getAccountInfo());
    delegate.setAccountInfo(sessionInfoAvailableEvent.getAccountInfo());

    // Account info is stored on the model and delegate before init, so the presenter can show it
    // and use it for requests.
    presenter.init();
  }

  private void onUserCancelled(final UserCancelledEvent userCancelledEvent) {
    finish();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // Runs before super.onCreate so it takes effect before the activity's views are created.
    ObsaZaSessionHelper.toggleTheme.apply(this, false);
    super.onCreate(savedInstanceState);

    final Intent intent = getIntent();

    // All four extras that buildIntent writes are required; a missing one ends the screen before
    // any view or delegate is set up.
    if (!(intent.hasExtra(EXTRA_REGION)) ||
                  !(intent.hasExtra(EXTRA_ENVIRONMENT_ORDINAL)) ||
                  !(intent.hasExtra(EXTRA_OAUTH_CLIENT_ID)) ||
                  !(intent.hasExtra(EXTRA_OAUTH_CLIENT_SECRET))) {
      Log.e(TAG, "Required parameters not included in Intent");
      // Finishing inside onCreate makes the system skip onStart and onResume and go straight to
      // onDestroy, so the null delegate and unbound views are not used in onResume.
      finish();
    }
    else {
      delegate = new AuthenticatedModelDelegate(this, ObsaZaSessionHelper.getInstance());
      setContentView(R.layout.activity_change_password);

      // Requirements fetched before recreation are restored here, so a failed change after
      // rotation can validate again without a new fetch.
      if(savedInstanceState != null && savedInstanceState.getSerializable(PASSWORD_REQUIREMENT_RESPONSE) != null) {
        PasswordRequirementResponse passwordRequirementResponse = (PasswordRequirementResponse)savedInstanceState.getSerializable(PASSWORD_REQUIREMENT_RESPONSE);
        model.setPasswordRequirementResponse(passwordRequirementResponse);
      }
      // Built after the requirement restore and before the views are bound; the model's request
      // methods use this delegate.
      obsaZaSessionDelegate = buildObsaZaSessionDelegate();

      toolbar = findViewById(R.id.toolbar);

      progressBar = findViewById(R.id.progress);

      changePasswordSummary = findViewById(R.id.change_password_summary);

      oldPassword = findViewById(R.id.old_password);
      oldPasswordValidation = findViewById(R.id.old_password_validation);

      newPassword = findViewById(R.id.new_password);
      newPasswordValidation = findViewById(R.id.new_password_validation);

      confirmPassword = findViewById(R.id.confirm_password);
      confirmPasswordValidation = findViewById(R.id.confirm_password_validation);

      button = findViewById(R.id.change);

      // Provide a TextWatcher implementation that, when registered on the changePassword fields, will
      // dispatch all text-changed events to the presenter.
      final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
          // Any edit in any of the three fields triggers a full check by the presenter after the
          // text has changed.
          presenter.onUserChangedForm();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
      };

      // One watcher is shared, since the presenter checks the whole form and does not care which
      // field changed.
      oldPassword.addTextChangedListener(textWatcher);
      newPassword.addTextChangedListener(textWatcher);
      confirmPassword.addTextChangedListener(textWatcher);

      // Clicks only notify the presenter; it decides whether the form is fit to submit.
      button.setOnClickListener(view -> onChangeButtonClicked(view));

      setSupportActionBar(toolbar);

      final ActionBar actionBar  = getSupportActionBar();
      // The up arrow enabled here is handled in onOptionsItemSelected.
      actionBar.setTitle(R.string.change_password_title);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels a request still in flight so its result is not forwarded to a destroyed activity.
    if (changePasswordDisposable != null) {
      changePasswordDisposable.dispose();
    }

    // Views are released so the activity does not keep them after destruction.
    toolbar = null;

    progressBar = null;

    changePasswordSummary = null;

    oldPassword = null;
    oldPasswordValidation = null;

    newPassword = null;
    newPasswordValidation = null;

    confirmPassword = null;
    confirmPasswordValidation = null;

    button = null;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      // The up arrow closes this screen instead of navigating to a parent activity.
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    presenter.onPause();
    // This runs after presenter.onPause and tears down everything registered in onResume.
    compositeDisposable.clear();
  }

  @Override
  protected void onRestoreInstanceState(final Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Goes through the model so both copies of the validation state are restored together.
    model.setFormValidationState((FormValidationState)savedInstanceState.getSerializable(KEY_FORM_VALIDATION_STATE));
    // Runs before onResume, so the presenter sees the restored busy flag when it starts again.
    changingPassword = savedInstanceState.getBoolean(KEY_CHANGING_PASSWORD);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The three subscriptions are made on each resume and cleared on each pause, so events are
    // handled only while resumed.
    compositeDisposable.add(presenter.getPasswordChangedEventPublishSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess ->
                                                                                       {
                                                                                         onPasswordChanged(
                                                                                            onSuccess);
                                                                                       }
    ));
    // Session info delivered here calls onSessionInfoAvailable, which initialises the presenter.
    compositeDisposable.add(delegate.getSessionInfoAvailableEventBehaviorSubject()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(onSuccess ->
                                       {
                                         onSessionInfoAvailable(onSuccess);
                                       }
                                    )
    );
    compositeDisposable.add(delegate.getUserCancelledEventPublishSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess ->
                                                                                        {
                                                                                          onUserCancelled(
                                                                                              onSuccess);
                                                                                        }
    ));

    // The parked result is handed over only after the presenter has resumed, then cleared so it is
    // delivered once.
    presenter.onResume();
    if (pendingDoneEvent != null) {
      presenter.getChangePasswordDoneEventPublishSubject().onNext(pendingDoneEvent);
      pendingDoneEvent = null;
    }
    // Without account info the delegate is asked to fetch it and the presenter starts later from
    // onSessionInfoAvailable; with it, the presenter starts at once.
    if (!delegate.hasAccountInfo()) {
      delegate.acquireAccountInfo();
    } else {
      presenter.init();
    }
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the activity's copy of the state, which the model's setter keeps equal to the model's
    // own.
    outState.putSerializable(KEY_FORM_VALIDATION_STATE, formValidationState);
    outState.putBoolean(KEY_CHANGING_PASSWORD, changingPassword);
    // May store null when no requirements were fetched; onCreate checks for null before restoring.
    outState.putSerializable(PASSWORD_REQUIREMENT_RESPONSE, model.getPasswordRequirementResponse());
  }
}
