/*
 * Base for app fragments that adds a started/paused state on top of the Android lifecycle and owns
 * a CompositeDisposable whose subscriptions live only while the fragment is started. onResume,
 * onHiddenChanged and postShowIfVisible post show or hide runnables to a Handler. The static
 * resumeFragment marks the fragment started, subscribes to both network event subjects, lets
 * subclasses add subscriptions and may fire onFirstVisible. pauseFragment and onPause clear every
 * subscription. Both subject setters must be called before resumeFragment, and under an OSActivity
 * injectComponent must run before the fragment counts as visible.
 */
package com.obsaza.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.obsaza.activity.OSActivity;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.util.PermissionRequestMixin;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public abstract class BaseFragment extends Fragment implements PermissionRequestMixin.PermissionRequestProvider, InjectableFragment {
    /**
     * Argument key for the title-suppression flag; keeping it in the arguments bundle means it is
     * restored along with them.
     */
    private static final String FRAGMENT_TITLE_SUPPRESS_KEY = "BaseFragment.suppressTitle";
    /**
     * Saved-state key that carries analyticViewReportNeeded across recreation.
     */
    private static final String NEEDS_ANALYTIC_VIEW_REPORTED = "needsAnalyticViewReported";

    private PermissionRequestMixin permissionRequestMixin = new PermissionRequestMixin(this);
    /**
     * Both subjects start null and resumeFragment dereferences them without a check, so their
     * setters must run before the fragment starts.
     */
    private PublishSubject<NetworkRequestInProgressEvent> networkRequestInProgressSubject;
    private PublishSubject<NetworkRequestsCompletedEvent> networkRequestsCompletedSubject;
    private boolean started = false;
    private Handler handler = new Handler();
    private boolean modelInjected = false;
    private CompositeDisposable subscriptions;
    /**
     * True while onFirstVisible is still owed for the current visible period; a pause or a lost
     * user-visible hint sets it back to true.
     */
    private boolean analyticViewReportNeeded = true;
    private BaseFragmentRunnable hideRunnable = new BaseFragmentRunnable(this, 0);
    private BaseFragmentRunnable showRunnable = new BaseFragmentRunnable(this, 1);

    public BaseFragment() {
        // One container serves the whole life of the fragment; clear disposes what it holds and
        // leaves it usable for the next start, which dispose would not.
        this.subscriptions = new CompositeDisposable();
    }

    public static void pauseFragment(BaseFragment fragment) {
        fragment.performPause();
    }

    /**
     * Skipped entirely without an activity. Otherwise the order is: set started, run
     * onFragmentStarted, subscribe to the network events, hand the container to
     * onSubscriptionsBound, then report first visibility.
     */
    public static void resumeFragment(final BaseFragment fragment) {
        if (fragment.getActivity() != null) {
            fragment.started = true;
            fragment.onFragmentStarted();

            // observeOn delivers both network event streams on the Android main thread; the
            // in-progress consumer gets index 0 and the completed consumer index 1.
            Disposable networkStartedSubscription = fragment.networkRequestInProgressSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseFragmentEventConsumer(fragment, 0));

            fragment.subscriptions.add(networkStartedSubscription);
            fragment.subscriptions.add(fragment.networkRequestsCompletedSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseFragmentEventConsumer(fragment, 1)));
            // Subclasses receive the shared container, so subscriptions they add are disposed
            // together with the network ones at the next pause.
            fragment.onSubscriptionsBound(fragment.subscriptions);

            // Fires only when the fragment is visible and also hinted visible. For example, a
            // fragment started while its hint is false waits for setUserVisibleHint(true) to
            // report.
            if (fragment.analyticViewReportNeeded && fragment.isVisibleToUser() && fragment.getUserVisibleHint()) {
                fragment.onFirstVisible();
                fragment.analyticViewReportNeeded = false;
            }
        }
    }

    private void performPause() {
        // Disposes all subscriptions, including those from subclasses and addDisposable, so no
        // event reaches the fragment during or after the pause hook.
        subscriptions.clear();
        onFragmentPaused();
        started = false;
        // Re-arms the first-visible report so the next start reports again.
        if (!analyticViewReportNeeded) {
            analyticViewReportNeeded = true;
        }
    }

    /**
     * Hosts that are not an OSActivity skip the activity-resumed and injection checks, so such a
     * fragment counts as visible without injectComponent.
     */
    private boolean isVisibleToUser() {
        if (getActivity() == null)
            return false;
        else if (getActivity() instanceof OSActivity)
            return ((OSActivity) getActivity()).isActivityResumed() && modelInjected && !isHidden() && !isDetached() && isResumed();
        else
            return !isHidden() && !isDetached() && isResumed();
    }

    @Override
    public final void postShowIfVisible() {
        toString();
        handler.removeCallbacksAndMessages(null);
        // Clears any queued show or hide first so only this decision can run.
        if (isVisibleToUser() && !started) handler.post(showRunnable);
    }

    @Override
    public final void injectComponent(ComponentModel componentModel) {
        toString();
        performInjection(componentModel);
        // modelInjected is set only after performInjection returns, so visibility waits for a
        // completed injection.
        modelInjected = true;
    }

    protected abstract void performInjection(ComponentModel componentModel);

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * @return True if action bar title updates are suppressed for this fragment, false otherwise.
     */
    public final boolean isActionBarTitleUpdateSuppressed() {
        // Without arguments the title is not suppressed, and an absent key also reads as false.
        Bundle args = getArguments();

        if (null == args) {
            return false;
        }

        return args.getBoolean(FRAGMENT_TITLE_SUPPRESS_KEY, false);
    }

    public final void setActionBarTitleUpdateSuppressed(final boolean suppressActionBarTitleUpdate) {
        Bundle args = getArguments();

        // Creates the arguments on demand; Fragment.setArguments throws once the fragment's state
        // is saved, so call this before that.
        if (null == args) {
            args = new Bundle();
            setArguments(args);
        }

        args.putBoolean(FRAGMENT_TITLE_SUPPRESS_KEY, suppressActionBarTitleUpdate);
    }

    /**
     * Requires both current visibility and a completed start; a fragment whose show runnable is
     * still queued is visible but not yet active.
     */
    protected final boolean isActive() {
        return this.isVisibleToUser() && this.started;
    }

    /**
     * Disposables added here are disposed at the next pause, not only when the fragment is
     * destroyed.
     */
    public final void addDisposable(Disposable disposable) {
        subscriptions.add(disposable);
    }

    protected abstract void onFragmentStarted();

    @Override
    public void onAttach(Context context) {
        toString();

        super.onAttach(context);

        // Only nested fragments register here, and the cast means a nested fragment under an
        // activity that is not an OSActivity throws ClassCastException.
        if (getParentFragment() != null) {
            ((OSActivity) getActivity()).registerFragment(this);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        toString();
        super.onCreate(savedInstanceState);

        // Turns off instance retention, so the fragment is recreated with its host and restores
        // its state from the saved bundle.
        setRetainInstance(false);

        if (savedInstanceState != null) {
            // A missing key defaults to true, so a restored fragment reports first visibility
            // again.
            analyticViewReportNeeded = savedInstanceState.getBoolean(NEEDS_ANALYTIC_VIEW_REPORTED, true);
        }
    }

    @Override
    public final void onDestroy() {
        toString();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        toString();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        toString();
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        toString();
        super.onHiddenChanged(hidden);

        handler.removeCallbacksAndMessages(null);

        // Posts show when visible and not started, or hide when being hidden while started;
        // unhiding a started fragment posts nothing.
        if (isVisibleToUser() && !started) {
            handler.post(showRunnable);
        } else if (hidden && started) {
            handler.post(hideRunnable);
        }

        // Passes the hidden state on to child fragments, touching only those whose hidden state
        // differs from this one's.
        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> childFragments = childFragmentManager.getFragments();

        if (childFragments != null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();

            for (Fragment childFragment : childFragments) {
                if (childFragment != null && hidden != childFragment.isHidden()) {
                    if (hidden){
                        transaction.hide(childFragment);
                    } else {
                        transaction.show(childFragment);
                    }
                }
            }

            // Commits only when something changed and then runs the transaction at once, so the
            // children are hidden or shown before this method returns.
            if (!transaction.isEmpty()) {
                transaction.commit();
                childFragmentManager.executePendingTransactions();
            }
        }
    }

    @Override
    public final void onPause() {
        toString();

        // Clears subscriptions even for a fragment that never started, so nothing outlives the
        // pause.
        subscriptions.clear();

        handler.removeCallbacksAndMessages(null);
        // Runs the pause hook only for a started fragment; the second clear inside performPause
        // finds nothing left to dispose.
        if (started) performPause();

        super.onPause();
    }

    protected abstract void onFragmentPaused();

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!permissionRequestMixin.onRequestPermissionsResult(grantResults, requestCode)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        toString();

        super.onResume();

        handler.removeCallbacksAndMessages(null);
        // Posts show only if visible and not started; a fragment already started is left alone.
        if (isVisibleToUser() && !started) handler.post(showRunnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether onFirstVisible is still owed so that onCreate can restore it.
        outState.putBoolean(NEEDS_ANALYTIC_VIEW_REPORTED, analyticViewReportNeeded);
    }

    /**
     * Called on each start with the live container; anything added to it is disposed at the next
     * pause.
     */
    protected void onSubscriptionsBound(final DisposableContainer subscriptions) {
        // purposefully blank, subclasses can chose to override this and bind
        // their own subscriptions or swallow this completely
    }

    public final void removeDisposable(Disposable disposable) {
        subscriptions.remove(disposable);
    }

    /**
     * Called at most once per visible period, when the fragment is started, visible and hinted
     * visible; a pause or a lost hint re-arms it.
     */
    protected abstract void onFirstVisible();

    /**
     * Shows a snackbar with an action inside the given container.
     *
     * @param messageString  The message shown on the snackbar.
     * @param viewContainer  The container the snackbar is attached to.
     * @param dismissSnackbar The listener invoked when the snackbar action is clicked.
     */
    public final void attachToolbarView(final String messageString, final ViewGroup viewContainer, View.OnClickListener dismissSnackbar)
    {
        // Casts without a check, so the fragment must be attached to an OSActivity or this throws.
        OSActivity osActivity = (OSActivity) getActivity();
        osActivity.showSnackbarWithAction(messageString, viewContainer, dismissSnackbar);
    }

    /**
     * Must be set before resumeFragment, which subscribes to the subject without a null check.
     */
    public void setNetworkRequestInProgressEventPublishSubject(PublishSubject<NetworkRequestInProgressEvent> networkRequestInProgressEventPublishSubject) {
        this.networkRequestInProgressSubject = networkRequestInProgressEventPublishSubject;
    }

    public void setNetworkRequestsCompletedEventPublishSubject(PublishSubject<NetworkRequestsCompletedEvent> networkRequestsCompletedEventPublishSubject) {
        this.networkRequestsCompletedSubject = networkRequestsCompletedEventPublishSubject;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Losing the hint re-arms the report so the next visible period reports again.
        if (!analyticViewReportNeeded && !isVisibleToUser) {
            analyticViewReportNeeded = true;
        }

        // The parameter is the new hint, while isVisibleToUser() is the private lifecycle check.
        // Both must hold, so a hint that arrives before the fragment starts is reported later by
        // resumeFragment.
        if (isVisibleToUser && analyticViewReportNeeded && isVisibleToUser() && getUserVisibleHint()) {
            onFirstVisible();
            analyticViewReportNeeded = false;
        }
    }
}
