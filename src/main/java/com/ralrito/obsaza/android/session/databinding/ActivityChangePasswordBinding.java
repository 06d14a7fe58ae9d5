/*
 * Binds the change-password layout to typed fields: three password inputs, each with a label and a
 * validation text, a change button, a summary text and a top wrapper view. inflate creates the
 * tree from the layout resource and passes it to bind, which checks all twelve child ids in field
 * order and throws with the name of the first missing one, so a binding exists only when every
 * view is present.
 */
package com.ralrito.obsaza.android.session.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrito.obsaza.android.session.R;

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View activityBaseTopWrapper;

  @NonNull
  public final Button change;

  @NonNull
  public final TextView changePasswordSummary;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final TextView confirmPasswordLabel;

  @NonNull
  public final TextView confirmPasswordValidation;

  @NonNull
  public final EditText newPassword;

  @NonNull
  public final TextView newPasswordLabel;

  @NonNull
  public final TextView newPasswordValidation;

  @NonNull
  public final EditText oldPassword;

  @NonNull
  public final TextView oldPasswordLabel;

  @NonNull
  public final TextView oldPasswordValidation;

  /**
   * Private; instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull View activityBaseTopWrapper, @NonNull Button change,
      @NonNull TextView changePasswordSummary, @NonNull EditText confirmPassword,
      @NonNull TextView confirmPasswordLabel, @NonNull TextView confirmPasswordValidation,
      @NonNull EditText newPassword, @NonNull TextView newPasswordLabel,
      @NonNull TextView newPasswordValidation, @NonNull EditText oldPassword,
      @NonNull TextView oldPasswordLabel, @NonNull TextView oldPasswordValidation) {
    this.rootView = rootView;
    this.activityBaseTopWrapper = activityBaseTopWrapper;
    this.change = change;
    this.changePasswordSummary = changePasswordSummary;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordLabel = confirmPasswordLabel;
    this.confirmPasswordValidation = confirmPasswordValidation;
    this.newPassword = newPassword;
    this.newPasswordLabel = newPasswordLabel;
    this.newPasswordValidation = newPasswordValidation;
    this.oldPassword = oldPassword;
    this.oldPasswordLabel = oldPasswordLabel;
    this.oldPasswordValidation = oldPasswordValidation;
  }

  /**
   * Inflates with no parent, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the same object as getRootView, typed as View for the ViewBinding interface.
   */
  @NonNull
  @Override
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true the root is added to parent
    // afterwards, which must then not be null.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup; a null result breaks out of the labeled block
    // with id naming the missing view, e.g. a layout without confirm_password stops at the fourth
    // check with id set to R.id.confirm_password.
    missingId: {
      id = R.id.activity_base_top_wrapper;
      View activityBaseTopWrapper = rootView.findViewById(id);
      if (activityBaseTopWrapper == null) {
        break missingId;
      }

      id = R.id.change;
      Button change = rootView.findViewById(id);
      if (change == null) {
        break missingId;
      }

      id = R.id.change_password_summary;
      TextView changePasswordSummary = rootView.findViewById(id);
      if (changePasswordSummary == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      EditText confirmPassword = rootView.findViewById(id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirm_password_label;
      TextView confirmPasswordLabel = rootView.findViewById(id);
      if (confirmPasswordLabel == null) {
        break missingId;
      }

      id = R.id.confirm_password_validation;
      TextView confirmPasswordValidation = rootView.findViewById(id);
      if (confirmPasswordValidation == null) {
        break missingId;
      }

      id = R.id.new_password;
      EditText newPassword = rootView.findViewById(id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.new_password_label;
      TextView newPasswordLabel = rootView.findViewById(id);
      if (newPasswordLabel == null) {
        break missingId;
      }

      id = R.id.new_password_validation;
      TextView newPasswordValidation = rootView.findViewById(id);
      if (newPasswordValidation == null) {
        break missingId;
      }

      id = R.id.old_password;
      EditText oldPassword = rootView.findViewById(id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.old_password_label;
      TextView oldPasswordLabel = rootView.findViewById(id);
      if (oldPasswordLabel == null) {
        break missingId;
      }

      id = R.id.old_password_validation;
      TextView oldPasswordValidation = rootView.findViewById(id);
      if (oldPasswordValidation == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new ActivityChangePasswordBinding((RelativeLayout) rootView, activityBaseTopWrapper,
          change, changePasswordSummary, confirmPassword, confirmPasswordLabel,
          confirmPasswordValidation, newPassword, newPasswordLabel, newPasswordValidation,
          oldPassword, oldPasswordLabel, oldPasswordValidation);
    }
    // Turns the recorded id into its "package:id/entry" resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
