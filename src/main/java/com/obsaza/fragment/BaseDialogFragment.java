/*
 * Adds a started/paused state on top of the dialog fragment lifecycle. A fragment counts as
 * visible for updates when its OSActivity is resumed, its model is injected, and it is neither
 * hidden nor detached and is resumed. onResume, onHiddenChanged and postShowIfVisible check this
 * and post a show or hide runnable to a Handler, first clearing any pending posts so only the
 * latest decision runs. markStarted sets the started flag and runs onFragmentStarted;
 * pauseFragment and onPause run onFragmentPaused and clear the flag. injectComponent has to run
 * before the fragment can ever count as visible.
 */
package com.obsaza.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.obsaza.activity.OSActivity;
import com.obsaza.di.ComponentModel;
import com.obsaza.util.PermissionRequestMixin;

public abstract class BaseDialogFragment extends DialogFragment implements PermissionRequestMixin.PermissionRequestProvider, InjectableFragment {
    private final PermissionRequestMixin permissionRequestMixin = new PermissionRequestMixin(this);
    private boolean started = false;
    /**
     * Handler() binds to the Looper of the constructing thread, so posted runnables run later on
     * that thread, never inline.
     */
    private final Handler handler = new Handler();
    private boolean modelInjected = false;
    /**
     * Index 0 builds the hide runnable and index 1 the show runnable; the same two objects are
     * reused for every post.
     */
    private final BaseDialogRunnable hideRunnable = new BaseDialogRunnable(this, 0);
    private final BaseDialogRunnable showRunnable = new BaseDialogRunnable(this, 1);
    private OnDialogDismissedListener dismissedListener = null;

    public BaseDialogFragment() {
    }

    /**
     * Does nothing while detached, so started stays false and a later check can post show again.
     * The cast throws ClassCastException for any activity that is not an OSActivity.
     */
    public static void markStarted(final BaseDialogFragment fragment) {
        final OSActivity activity = (OSActivity) fragment.getActivity();

        if (null != activity) {
            fragment.started = true;
            fragment.onFragmentStarted();
        }
    }

    public static void pauseFragment(final BaseDialogFragment fragment) {
        fragment.performPause();
    }

    /**
     * All five conditions must hold. For example, a resumed, shown fragment whose injectComponent
     * has not run yet is not visible, so no start is posted until a later check.
     */
    private boolean isVisibleForUpdate() {
        return null != this.getActivity() && ((OSActivity) this.getActivity()).isActivityResumed()
                && modelInjected
                && !this.isHidden()
                && !this.isDetached()
                && this.isResumed();
    }

    private void performPause() {
        onFragmentPaused();
        // Clearing started lets the next visibility check post show again.
        started = false;
    }

    @Override
    public final void postShowIfVisible() {
        // Drops every pending show or hide before deciding, so at most one transition is queued.
        handler.removeCallbacksAndMessages(null);
        if (isVisibleForUpdate() && !started) {
            handler.post(showRunnable);
        }
    }

    @Override
    public final void injectComponent(ComponentModel componentModel) {
        performInjection(componentModel);
        // The flag is set only after performInjection returns, so if injection throws the fragment
        // never becomes visible for updates.
        modelInjected = true;
    }

    protected abstract void performInjection(ComponentModel componentModel);

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public String getActionBarTitle() {
        // Returns null, so this dialog supplies no action bar title.
        return null;
    }

    protected abstract void onFragmentStarted();

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Registers only with an OSActivity; any other host gets no registration.
        if (this.getActivity() instanceof OSActivity) {
            ((OSActivity) this.getActivity()).registerFragment(this);
        }
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener fires at most once because it is cleared after the call, so a later dismiss
        // notifies nobody unless a new listener is set.
        if (null != this.dismissedListener) {
            this.dismissedListener.onDialogDismissed();
            this.dismissedListener = null;
        }
    }

    @Override
    public final void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);

        handler.removeCallbacksAndMessages(null);

        // Posts show when visible and not started, or hide when being hidden while started.
        // Unhiding a started fragment or hiding an unstarted one posts nothing.
        if (isVisibleForUpdate() && !started) {
            handler.post(showRunnable);
        } else if (hide && started) {
            handler.post(hideRunnable);
        }
    }

    @Override
    public final void onPause() {
        // Cancels a queued show first so that a pending start cannot run after the pause.
        handler.removeCallbacksAndMessages(null);

        // Checking started means onPause never calls onFragmentPaused for a fragment that did not
        // start.
        if (started) {
            performPause();
        }

        super.onPause();
    }

    protected abstract void onFragmentPaused();

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The mixin sees the result first; only when it returns false does the result go on to the
        // superclass.
        if (!permissionRequestMixin.onRequestPermissionsResult(grantResults, requestCode)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clears pending posts, then posts show only if visible for updates and not yet started; a
        // fragment not yet injected waits for a later postShowIfVisible.
        handler.removeCallbacksAndMessages(null);

        if (isVisibleForUpdate() && !started) {
            handler.post(showRunnable);
        }
    }

    /**
     * Replaces any earlier listener; only the most recently set one is notified, and only on the
     * next dismiss.
     */
    public void setOnDialogDismissedListener(OnDialogDismissedListener listener) {
        this.dismissedListener = listener;
    }

    public interface OnDialogDismissedListener {
        void onDialogDismissed();
    }
}
