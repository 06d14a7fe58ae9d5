/*
 * Base activity that ties each screen to the app's dependency injector and login session.
 * onResumeFragments subscribes an observer to injectorSubject and then asks the session delegate
 * to log in if needed. Once the component model is ready, onInjectorChanged injects the activity
 * and its registered fragments and tracks the activity. initializeWhenReady then subscribes the
 * shared event streams, calls the subclass hooks and starts presence. onPause clears
 * injectionComplete, activityResumed and all subscriptions, so every resume runs this cycle again.
 * The inner ActivitySessionDelegate builds the account and session components when the session
 * helper reports a session.
 */
package com.obsaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.facebook.imagepipeline.cache.a_2;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperActivityInstanceData;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.OngoingPresenceSubscriptionProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.data.provider.TokensProvider;
import com.obsaza.di.AccountInfoProvisionModule;
import com.obsaza.di.ComponentModel;
import com.obsaza.di.DependencyInjector;
import com.obsaza.di.LanguageProvisionModule;
import com.obsaza.di.PlatformApiClientModule;
import com.obsaza.di.ObsaZaComponent;
import com.obsaza.di.SessionProductionComponent;
import com.obsaza.di.SessionProductionModule;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.event.RequestUserOutboundCallPreferenceEvent;
import com.obsaza.fragment.InjectableFragment;
import com.obsaza.fragment.OnBackPressed;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.ui.OrgspanPopup;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.ui.widget.ButteryProgressBar;
import com.obsaza.util.DelegatingVoiceCallProvider;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.ImageUtil;
import com.obsaza.util.OSUtil;
import com.obsaza.util.PermissionRequestMixin;
import com.obsaza.util.UnboundedLogoutProviderImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as the zoomable image host through setCloser and onClosed, and as the permission request
 * provider by passing requests and results to permissionRequestMixin.
 */
public abstract class OSActivity extends AppCompatActivity implements ImageUtil.ZoomableImageHost, PermissionRequestMixin.PermissionRequestProvider {
    public static final int ZERO_INDEX = 0;

    /**
     * Built with this activity; onRequestPermissionsResult offers every result to it before
     * falling back to the default handling.
     */
    private final PermissionRequestMixin permissionRequestMixin = new PermissionRequestMixin( this );
    /**
     * Holds every per-resume subscription; onPause calls clear rather than dispose, so the same
     * container stays usable after the next resume.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    protected ImageUtil.ZoomableImageCloser zoomableImageCloser = null;
    /**
     * Weak references keep this list from holding detached fragments alive; cleared entries stay
     * in the list, and each loop skips them through its null or instanceof check.
     */
    private ArrayList<WeakReference<InjectableFragment>> injectableFragments = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which is the main
     * thread for an activity; onPause removes everything still queued on it.
     */
    private Handler handler = new Handler();
    private Snackbar snackbar = null;
    private ButteryProgressBar progressBar = null;
    /**
     * Set only by setupDrawerLayout; it makes showProgressBar add the bar inside R.id.root instead
     * of the content root.
     */
    private boolean hasRootLayout = false;
    private DrawerLayout drawerLayout;
    /**
     * True from onResumeFragments until onPause; initializeWhenReady and registerFragment only
     * show fragments while it is true.
     */
    private boolean activityResumed = false;
    /**
     * Guards initializeWhenReady so its subscriptions are added once per resume; onPause resets
     * it.
     */
    private boolean injectionComplete = false;
    /**
     * Set when refreshTokenDetails runs before absentAccountFlag is injected; initializeWhenReady
     * replays the request once injection is done.
     */
    private boolean tokenRefreshPending = false;
    private boolean absentAccount; // Set from the "absent_account" extra; an absent account skips the login request
    /**
     * Created during construction, and its constructor injects itself from the component model, so
     * the base component must exist before any subclass is instantiated.
     */
    private ActivitySessionDelegate sessionDelegate = new ActivitySessionDelegate();
    /**
     * Non-null while subscribed to the app foreground subject; the null check stops onCreate and
     * onResume from subscribing twice.
     */
    private LambdaObserver appStateObserver = null;
    /**
     * A PublishSubject does not replay earlier items, so onResumeFragments must subscribe before
     * loginIfNeeded can push the injector onto it.
     */
    private PublishSubject<DependencyInjector> injectorSubject = PublishSubject.create();

    /**
     * Stays null until injection; refreshTokenDetails uses the null check to decide whether to
     * defer.
     */
    TokensProvider absentAccountFlag;
    FeatureEnablementInformation featureEnablementInformation;

    //RX Subjects
    PublishSubject<InitiateVoiceCallEvent> initiateVoiceCallSubject;
    /**
     * Subscribed in initializeWhenReady only when chat is enabled.
     */
    PublishSubject<OnChatClickEvent> chatClickSubject;
    PublishSubject<RequestUserOutboundCallPreferenceEvent> outboundPreferenceSubject;

    ThemeProvider themeProvider;
    ChatProvider chatProvider;
    SignedInPerson signedInPerson;
    BitmapManager bitmapManager;
    DelegatingVoiceCallProvider voiceCallProvider;
    Analytics analytics;
    /**
     * Started at the end of every completed initialization.
     */
    OngoingPresenceSubscriptionProvider presenceSubscriptionProvider;
    ChatPresenceDefinitionProvider chatPresenceDefinitionProvider;

    /**
     * Implementations do their injection in this callback. It is called once the component model is ready,
     * before the activity is registered with the {@link DependencyInjector}.
     *
     * @param componentModel The component model that provides the dependencies
     */
    protected abstract void onInjectComponent(ComponentModel componentModel);

    /**
     * Implementations do any additional work that needs to be completed after injection is ready.
     *
     * Called after the injectable fragments were notified, and before the activity is
     * considered fully injected.
     *
     * @see #injectionComplete
     */
    protected abstract void onInjectionComplete();

    /**
     * Subclasses can override this to add subscriptions to the given container. The container is
     * cleared in {@link #onPause()}, and this is called again each time the activity finishes injection
     * after resuming.
     *
     * @param subscriptionContainer to append {@link Disposable}s to
     */
    protected void addSubscriptions( DisposableContainer subscriptionContainer ) {}

    /**
     * The disposable joins the per-resume container, so it is disposed at the next onPause.
     */
    protected final void addDisposable( Disposable disposable ) {
        subscriptions.add( disposable );
    }

    // Subscribes once to the app's foreground subject; the subscription is disposed in onPause
    private void subscribeToAppState() {
        // Only one foreground subscription exists at a time; onPause disposes it and resets this
        // field to null.
        if ( appStateObserver == null ) {
            BehaviorSubject foregroundSubject = OSApp.getInstance().getForegroundSubject();
            // Items from the app's foreground BehaviorSubject pass through a filter predicate
            // before they reach the observer.
            Observable foregroundObservable = new ObservableFilter<>( foregroundSubject, new a_2( 19 ) );
            // The observer gets separate consumers for items and errors and empty completion and
            // subscribe callbacks; keeping the observer itself as the disposable lets onPause
            // dispose it directly.
            LambdaObserver observer = new LambdaObserver<>( new OSActivityEventConsumer( this, 4 ),
                                                            new OSActivityEventConsumer( this, 5 ),
                                                            Functions.EMPTY_ACTION, Functions.emptyConsumer() );
            foregroundObservable.subscribe( observer );
            appStateObserver = observer;
        }
    }

    /**
     * Adds the indeterminate progress {@link View}
     */
    public static void showProgressBar( final OSActivity activity ) {
        if ( activity.progressBar == null ) {
            // Inflated lazily once and then reused; inflating with a null parent means it gets no
            // layout params from a parent.
            activity.progressBar = (ButteryProgressBar) LayoutInflater.from( activity ).inflate( R.layout.progress_bar, null );
        }
        // A parent means the bar is already shown; the check also avoids addView throwing for a
        // view that already has a parent.
        if ( activity.progressBar.getParent() == null ) {
            // The first child of android.R.id.content is the root of the layout passed to
            // setContentView; after setupDrawerLayout that is the CoordinatorLayout.
            View parent = ((ViewGroup) activity.getWindow().getDecorView().findViewById( android.R.id.content )).getChildAt( 0 );
            if ( parent instanceof ViewGroup ) {
                ViewGroup root = (ViewGroup) parent;
                if ( activity.hasRootLayout ) {
                    // With a drawer layout the progress bar goes inside its root
                    root = (ViewGroup) root.findViewById( R.id.root );
                }
                root.addView( activity.progressBar );
            }
            else {
                // A content root that is a single non-group view cannot host the bar, so showing
                // progress there fails loudly.
                throw new IllegalStateException( "Cannot show indeterminate progress without ViewGroup [" + parent.getClass().getSimpleName() + "]" );
            }
        }
    }

    /**
     * Removes the indeterminate progress {@link View}
     */
    public static void hideProgressBar( final OSActivity activity ) {
        // Hiding a bar that was never created or is already detached does nothing.
        if ( activity.progressBar != null ) {
            ViewGroup parent = (ViewGroup) activity.progressBar.getParent();
            if ( parent != null ) {
                parent.removeView( activity.progressBar );
            }
        }
    }

    /**
     * Shows an indefinite {@link Snackbar} whose refresh action runs the given listener
     */
    public final void showSnackbarWithAction( final String message, final ViewGroup group, final View.OnClickListener action ) {
        // Indefinite, so it stays until its action runs or dismissSnackbar is called; keeping it
        // in snackbar is what lets those two dismiss it.
        Snackbar sb = Snackbar.make( group, message, Snackbar.LENGTH_INDEFINITE );
        // The action is labelled with the inbox_refresh string and wraps the caller's listener.
        sb.setAction( R.string.inbox_refresh, new OSActivityClickListener( this, action, 1 ) );
        snackbar = sb;
        sb.show();
    }

    public final void showSnackbar( final int messageResId ) {
        View container = findViewById( android.R.id.content );
        // This long snackbar is not stored, so dismissSnackbar does not affect it.
        Snackbar.make( container, container.getResources().getText( messageResId ), Snackbar.LENGTH_LONG ).show();
    }

    /**
     * Requests the current token details, or defers the request until the tokens provider is available
     */
    public static void refreshTokenDetails( OSActivity activity ) {
        // Example: a call during onCreate, before injection, only sets tokenRefreshPending;
        // initializeWhenReady calls this again after injection.
        if ( activity.absentAccountFlag == null ) {
            activity.tokenRefreshPending = true;
        }
        else {
            activity.tokenRefreshPending = false;
            // The Single's success and error each go to their own consumer.
            activity.absentAccountFlag.getCurrentTokenDetails().subscribe(
                    new ConsumerSingleObserver<>( new OSActivityEventConsumer( activity, 7 ), new OSActivityEventConsumer( activity, 8 ) ) );
        }
    }

    public static void onSnackbarAction(OSActivity activity, View.OnClickListener callback, View snackbarAction ) {
        // The caller's action runs before the tracked snackbar is dismissed and forgotten.
        callback.onClick( snackbarAction );

        if ( activity.snackbar != null ) {
            activity.snackbar.dismiss();
            activity.snackbar = null;
        }
    }

    public final void dismissSnackbar() {
        if ( snackbar != null ) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    public final void postDeferredClose() {
        // The runnable runs later on the main thread; if onPause comes first, it is dropped.
        handler.post( new OSActivityRunnable( this, 0 ) );
    }

    public final void postDeferredUpdate() {
        // Like postDeferredClose, this is removed if onPause runs before it executes.
        handler.post(new OSActivityRunnable( this, 1 ));
    }

    /**
     * Redraws the options menu, so items that show state, such as a favourite icon, follow a
     * change that has just completed.
     */
    public final void refresh() {
        invalidateOptionsMenu();
    }

    /**
     * Registers an {@link InjectableFragment} to receive notifications during this activity's injection process. If
     * the activity is already injected, the fragment is injected right away, and
     * {@link InjectableFragment#onInjected()} is called too if the activity is resumed.
     *
     * @param injectableFragment A fragment that needs injection
     */
    public final void registerFragment( InjectableFragment injectableFragment ) {
        boolean exists = false;
        // Entries are compared by identity, so attaching the same fragment again does not add a
        // second entry.
        for ( WeakReference<InjectableFragment> candidate : injectableFragments ) {
            if ( candidate.get() == injectableFragment ) {
                exists = true;
                break;
            }
        }
        if ( !exists ) {
            injectableFragments.add( new WeakReference<>( injectableFragment ) );
        }
        DependencyInjector dependencyInjector = OSApp.getInstance().getDependencyInjector();
        ComponentModel componentModel = dependencyInjector.getComponentModel();
        // Immediate injection happens only when this activity is already tracked and the model is
        // ready; otherwise onInjectorChanged injects the whole list later. The readiness check
        // also applies any pending language change.
        if ( dependencyInjector.isActivityRegistered( this ) && isComponentModelReady( componentModel ) ) {
            injectableFragment.injectComponent( componentModel );
            // While paused, showing the fragment is left to the next initializeWhenReady.
            if ( activityResumed ) {
                injectableFragment.postShowIfVisible();
            }
        }
    }

    public final boolean isPermissionGranted( String permission ) {
        return permissionRequestMixin.hasPermission( permission );
    }

    public final void requestPermission( String permission, PermissionRequestMixin.PermissionRequestFinishedListener listener ) {
        permissionRequestMixin.requestPermission( permission, listener );
    }

    /**
     * Inflates the supplied layouts to create a full layout consisting of a drawer layout for right and left drawers, plus a content layout.
     *
     * @param contentLayoutId The content layout id, or -1 for no content.
     * @param leftDrawerLayoutId The left drawer layout id. If not -1, the drawer is inflated and unlocked, otherwise it is locked closed.
     * @param rightDrawerLayoutId The right drawer layout id. If not -1, the drawer is inflated and unlocked, otherwise it is locked closed.
     */
    public final void setupDrawerLayout( final int contentLayoutId, final int leftDrawerLayoutId, final int rightDrawerLayoutId ) {
        // Set before inflating so any later showProgressBar call targets R.id.root inside the
        // drawer layout.
        hasRootLayout = true;
        CoordinatorLayout coordinator = (CoordinatorLayout) getLayoutInflater().inflate( R.layout.base_drawer_layout, null );
        drawerLayout = (DrawerLayout) coordinator.findViewById( R.id.drawer_layout );
        //First let's inflate the main layout and add it into the root.
        if ( contentLayoutId != -1 ) {
            final ViewGroup root = drawerLayout.findViewById( R.id.root );
            getLayoutInflater().inflate( contentLayoutId, root, true );
        }
        //Now let's inflate the drawers
        ViewGroup leftDrawer = drawerLayout.findViewById( R.id.left_drawer );
        if ( leftDrawerLayoutId != -1 ) {
            getLayoutInflater().inflate( leftDrawerLayoutId, leftDrawer, true );
            drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_UNLOCKED, leftDrawer );
        }
        else {
            // Locking a drawer closed keeps an empty drawer from being swiped open.
            drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer );
        }
        ViewGroup rightDrawer = drawerLayout.findViewById( R.id.right_drawer );
        if ( rightDrawerLayoutId != -1 ) {
            getLayoutInflater().inflate( rightDrawerLayoutId, rightDrawer, true );
            drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer );
        }
        else {
            drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer );
        }
        // The coordinator becomes the content view only after the content and both drawers are
        // inflated into it.
        setContentView( coordinator );
    }

    public final boolean isDrawerOpen() {
        // False when setupDrawerLayout was never called, because drawerLayout is still null.
        return drawerLayout != null && (drawerLayout.isDrawerOpen( Gravity.LEFT ) || drawerLayout.isDrawerOpen( Gravity.RIGHT ));
    }

    public final void closeDrawer() {
        // onBackPressed calls this only after isDrawerOpen returned true, so drawerLayout is set
        // on that path.
        drawerLayout.closeDrawers();
    }

    /**
     * Allow implementations to allow customers to opt-out of showing a chat pop up on a message from me to the user
     */
    protected boolean shouldShowChatPopup( final ChatProvider.ChatInformationDelegate chatInformation ) {
        // All three must hold: chat is enabled, the latest message is not from the current user,
        // and the app-wide popup setting allows it. featureEnablementInformation must already be
        // injected.
        return featureEnablementInformation.isChatEnabled() &&
                !chatInformation.isMostRecentMessageFromMe() &&
                OSUtil.isShouldShowChatMessagePopup();
    }

    @Override
    public final void onClosed() {
        // Cleared so the next back press no longer routes to a closer that has already run.
        zoomableImageCloser = null;
    }

    @Override
    public final void setCloser( final ImageUtil.ZoomableImageCloser zoomableImageCloser ) {
        this.zoomableImageCloser = zoomableImageCloser;
    }

    public ActivitySessionDelegate getActivitySessionDelegate() {
        return this.sessionDelegate;
    }

    public Handler getHandler() {
        return handler;
    }

    final PublishSubject<DependencyInjector> injectorSubject() {
        return injectorSubject;
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }

    @Override
    protected void onActivityResult( final int callingActivityRequestCode, final int resultCode, final Intent data ) {
        // For request codes 12895 and 12896 only RESULT_OK continues the voice call flow; other
        // results are dropped, and these codes are never passed to super.
        if ( callingActivityRequestCode == 12895 ) {
            if (resultCode == RESULT_OK) {
                voiceCallProvider.flushQueuedCall(this);
            }
        }
        else if ( callingActivityRequestCode == 12896 ) {
            if (resultCode == RESULT_OK) {
                voiceCallProvider.checkCommunicateInstall(this);
            }
        }
        else {
            super.onActivityResult( callingActivityRequestCode, resultCode, data );
        }
    }

    @Override
    public final void onAttachFragment( final Fragment fragment ) {
        super.onAttachFragment( fragment );
        // Every attached InjectableFragment registers itself automatically, so subclasses need not
        // call registerFragment for attached fragments.
        if ( fragment instanceof InjectableFragment ) {
            registerFragment( (InjectableFragment) fragment );
        }
    }

    @Override
    public void onBackPressed() {
        // Back press is handled in order: open drawer, zoomed image, registered fragments, then
        // the default; each earlier step consumes the press and returns.
        if ( isDrawerOpen() ) {
            closeDrawer();
            return;
        }
        ImageUtil.ZoomableImageCloser closer = this.zoomableImageCloser;
        if ( closer != null ) {
            closer.close();
            // Cleared after closing so a second back press moves on to the fragments.
            this.zoomableImageCloser = null;
            return;
        }
        // Give the registered fragments a chance to consume the back press
        for ( WeakReference<InjectableFragment> ref : injectableFragments ) {
            InjectableFragment injectableFragment = ref.get();
            // The first fragment in registration order that handles the press stops the loop; a
            // cleared reference yields null and fails the instanceof test.
            if ( injectableFragment instanceof OnBackPressed && ((OnBackPressed) injectableFragment).handleBackPressed() ) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Non-static inner class, so it reaches the activity's injectorSubject, absentAccount and
     * finish directly.
     */
    public class ActivitySessionDelegate {
        /**
         * Assigned by the members injector during this delegate's constructor, together with
         * logoutProvider.
         */
        ObsaZaSessionHelperInterface sessionHelper;
        UnboundedLogoutProviderImpl logoutProvider;
        private ObsaZaSessionHelperActivityInstanceData instanceData;
        /**
         * onSessionAvailable subscribes to this before attaching the future callback that emits
         * into it.
         */
        private PublishSubject<FeatureEnablementInformation> featureEnablementSubject = PublishSubject.create();
        private PublishSubject<LanguageProvisionModule> languageProvisionSubject = PublishSubject.create();
        /**
         * Cleared on each new session and in onDestroy.
         */
        @SuppressWarnings( "WeakerAccess" ) CompositeDisposable disposables = new CompositeDisposable();
        /**
         * True from the login request until a cancel, clearSessionRequested or handleSessionError.
         */
        private boolean sessionRequested = false;

        public ActivitySessionDelegate() {
            OSApp.getInstance().getDependencyInjector().getComponentModel().getComponent().injectActivitySessionDelegate( this );
        }

        final OSActivity getOuterActivity() {
            return OSActivity.this;
        }

        private ObsaZaSessionHelper.ObsaZaSessionCallback sessionCallback = new ActivitySessionDelegateCallback( this ) {
            @Override
            public final void onSessionAvailable( AccountInfo accountInfo, boolean showOptions ) {
                DependencyInjector injector = OSApp.getInstance().getDependencyInjector();
                ComponentModel componentModel = injector.getComponentModel();
                // A different account signed in: drop the components of the previous one
                if ( componentModel.getAccountInfoProvisionComponent() != null &&
                        componentModel.getAccountInfoProvisionComponent().getAccountInfo().hashCode() !=
                        accountInfo.hashCode() ) {
                    injector.releaseAll();
                    componentModel = injector.getComponentModel();
                }

                // If we are a fresh login, create the component model
                if ( componentModel.getAccountInfoProvisionComponent() == null ) {
                    AccountInfoProvisionModule accountInfoProvisionModule = new AccountInfoProvisionModule( getOuterActivity().getApplicationContext(), accountInfo,
                                                                                                            logoutProvider );
                    PlatformApiClientModule platformApiClientModule = new PlatformApiClientModule( accountInfo,
                                                                                                   componentModel.requireComponent().getObjectMapper(),
                                                                                                   accountInfoProvisionModule.getLogoutProvider() );
                    injector.createAccountInfoProvisionComponent( accountInfoProvisionModule, platformApiClientModule );
                }

                // Create the session production component if there is none yet
                SessionProductionComponent sessionProductionComponent = componentModel.getSessionProductionComponent();
                // Example: a second onSessionAvailable for the same account finds this component
                // already present and reuses it, so showOptions from that call is ignored.
                if ( sessionProductionComponent == null ) {
                    SessionProductionModule sessionProductionModule = new SessionProductionModule( showOptions );
                    PlatformApiClientModule platformApiClientModule = new PlatformApiClientModule( accountInfo,
                                                                                                   componentModel.requireComponent().getObjectMapper(),
                                                                                                   injector.getComponentModel().requireAccountInfoProvisionComponent().getLogoutProvider() );
                    sessionProductionComponent = OSApp.getInstance().getDependencyInjector()
                            .createSessionProductionComponent( sessionProductionModule, platformApiClientModule );
                }
                // The signed-in account is recorded whether or not new components were built.
                injector.getComponentModel().requireComponent().getSignedInAccountInfoProvider().setAccountInfo(Optional.of(accountInfo));

                // Subscribe to the event-based knowledge we need from the session
                disposables.clear();
                disposables.add( featureEnablementSubject.subscribe( new SessionConsumer( this, injector, 0 ), new SessionErrorConsumer( this, 0 ) ) );

                // Kick off the background work to gather up the asynchronous knowledge we need from the session
                FutureCallback featureEnablementCallback = new FeatureEnablementFutureCallback( featureEnablementSubject );
                // The callback runs on the activity's main executor and turns the future's result
                // or failure into an item or error on featureEnablementSubject.
                Futures.addCallback(
                        sessionProductionComponent.getFeatureEnablementInformation(),
                        featureEnablementCallback,
                        ContextCompat.getMainExecutor( getOuterActivity() ) );
            }

            @Override
            public final void onUserCancelled() {
                // A cancelled login clears the flag and closes the screen instead of asking again.
                sessionRequested = false;
                OSActivity.this.finish();
            }
        };

        public final void loginIfNeeded() {
            DependencyInjector injector = OSApp.getInstance().getDependencyInjector();
            ComponentModel componentModel = injector.getComponentModel();

            // Null when there is no previous valid session.
            AccountInfo acctInfo = sessionHelper.getPreviousValidSession();

            // The refresh branch releases components only when a session exists, is due for
            // refresh, and the model is ready; with no session nothing is released. The reread
            // model is what the checks below see.
            if ( (acctInfo == null || sessionHelper.isTimeForRefresh( acctInfo )) && isComponentModelReady( componentModel) ) {
                // Delete old component model to ensure token refresh
                if ( acctInfo != null ) {
                    Log.i( OSActivity.class.getSimpleName(), "Refreshing token" );
                    injector.releaseAll();
                    componentModel = injector.getComponentModel();
                }
            }

            // Base activity checks to see if we have the injector, and log in if needed
            if ( injector.isActivityRegistered( OSActivity.this ) ) {
                initializeWhenReady();
            }
            // The component model is already ready, so hand the injector to the activity
            else if ( isComponentModelReady( componentModel ) ) {
                injectorSubject.onNext( injector );
            }
            // Prevent a second login request while one is in progress
            else if ( !sessionRequested && !absentAccount ) {
                sessionRequested = true;
                // The session theme from the theme in use is stored on the helper before the login
                // call.
                ObsaZaSessionHelper.toggleTheme = injector.getComponentModel().getComponent().getThemeProvider().getThemeInUse().getSessionTheme();
                sessionHelper.loginWithTokenRefresh(instanceData);
            }
        }

        public final void prepareSession() {
            // onCreate calls this first, so instanceData is set before any loginIfNeeded call.
            instanceData = sessionHelper.prepareSessionHelper( OSActivity.this, sessionCallback );
        }

        public ObsaZaSessionHelperActivityInstanceData getActivityInstanceData() {
            return instanceData;
        }

        final PublishSubject<LanguageProvisionModule> languageProvisionSubject() {
            return languageProvisionSubject;
        }

        /**
         * The session request is answered, so a later loginIfNeeded may request a login again.
         */
        final void clearSessionRequested() {
            sessionRequested = false;
        }

        /**
         * Producing the session failed: the components built for it are released, so the retry
         * screen's restart builds them anew instead of waiting on the failed ones.
         */
        static void handleSessionError( final ActivitySessionDelegate delegate ) {
            // Clearing the flag first lets the next loginIfNeeded request a new login once
            // releaseAll has dropped the components.
            delegate.clearSessionRequested();
            OSApp.getInstance().getDependencyInjector().releaseAll();
        }
    }

    private static boolean isComponentModelReady( ComponentModel componentModel ) {
        // updateLanguageIfChanged runs on every check; if it reports a change, the model counts as
        // not ready even with all four components present. Otherwise the base, account, session
        // and language components must all be non-null.
        return !OSApp.getInstance().getDependencyInjector().updateLanguageIfChanged()
                && componentModel.getComponent() != null
                && componentModel.getAccountInfoProvisionComponent() != null
                && componentModel.getSessionProvisionComponent() != null
                && componentModel.getLanguageProvisionComponent() != null;
    }

    private void initializeWhenReady() {
        // Needs all three: not yet done this resume, resumed, and tracked by the injector.
        if ( !injectionComplete && activityResumed && OSApp.getInstance().getDependencyInjector().isActivityRegistered( this ) ) {
            chatPresenceDefinitionProvider.refreshIfStale();
            for ( WeakReference<InjectableFragment> injectableFragmentWeakReference : injectableFragments ) {
                InjectableFragment injectableFragment = injectableFragmentWeakReference.get();
                if ( injectableFragment != null ) {
                    injectableFragment.postShowIfVisible();
                }
            }
            // The subclass hook runs after fragments are shown and before the shared subscriptions
            // are added.
            onInjectionComplete();

            // BELOW EVENTS APPLY UNIVERSALLY TO ACTIVITIES
            Disposable voiceCallSubscription = initiateVoiceCallSubject.observeOn( AndroidSchedulers.mainThread() ).subscribe( new OSActivityEventConsumer( this, 2 ) );
            subscriptions.add( voiceCallSubscription );

            Disposable outboundPreferenceSubscription = outboundPreferenceSubject.observeOn( AndroidSchedulers.mainThread() ).subscribe( new OSActivityEventConsumer( this, 9 ) );
            subscriptions.add( outboundPreferenceSubscription );

            // Chat clicks, mentions and direct messages are subscribed only when chat is enabled.
            if ( featureEnablementInformation.isChatEnabled() ) {
                Disposable chatItemClickedSubscription = chatClickSubject.observeOn( AndroidSchedulers.mainThread() ).subscribe( new OSActivityEventConsumer( this, 3 ) );
                subscriptions.add( chatItemClickedSubscription);
                Disposable mentionSubscription = chatProvider.getChatMentionReceivedEventSubject().observeOn( AndroidSchedulers.mainThread() ).subscribe( new OSActivityEventConsumer( this, 0 ) );
                subscriptions.add( mentionSubscription);
                Disposable messageFromSubject = chatProvider.getGlobalNewDirectMessageReceivedEventSubject().observeOn( AndroidSchedulers.mainThread() ).subscribe( new OSActivityEventConsumer( this, 1 ) );
                subscriptions.add( messageFromSubject );
            }
            // END EVENTS FOR UNIVERSAL ACTIVITY USE

            // Call the callback method that clients can data bind subscriptions to
            addSubscriptions( subscriptions );

            // Set only after all subscriptions exist, so a second call in the same resume returns
            // early.
            injectionComplete = true;

            if ( tokenRefreshPending ) {
                // absentAccountFlag is injected by now, so the deferred request runs and clears
                // the pending flag.
                refreshTokenDetails( this );
            }

            // Start the presence subscription provider
            presenceSubscriptionProvider.start();
        }
    }

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        // Prepared before super.onCreate and before the deprecation check.
        sessionDelegate.prepareSession();
        ObsaZaComponent component = OSApp.getInstance().getDependencyInjector().getComponentModel().requireComponent();
        if (component.getDeviceOsVersionDeprecationInteractor().shouldShowDeprecation()) {
            // super.onCreate must still run before finishing, because Android requires every
            // activity to call through to it.
            super.onCreate( savedInstanceState );
            Intent deprecatedPreviewIntent = new Intent(this, DeprecationNoticeActivity.class);
            startActivity(deprecatedPreviewIntent);
            finish();
            return;
        }
        // The theme is applied before super.onCreate so views created from then on use it.
        component.getThemeProvider().getThemeInUse().applyTo( this, true );
        super.onCreate( savedInstanceState );
        if(getIntent() != null && getIntent().getExtras() != null) {
            // absentAccount stays false when the intent has no extras or no such key.
            absentAccount = getIntent().getExtras().getBoolean("absent_account");
        }

        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setIcon( R.mipmap.ic_launcher );
            getSupportActionBar().setHomeButtonEnabled( true );
            getSupportActionBar().setElevation( 0 );
        }

        // Subscribing here and again in onResume is harmless, because subscribeToAppState does
        // nothing while subscribed.
        subscribeToAppState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the session subscriptions, then stops tracking this activity in the injector.
        sessionDelegate.disposables.clear();
        OSApp.getInstance().getDependencyInjector().trackActivity( this, false );
    }

    @Override
    public boolean onOptionsItemSelected( final MenuItem item ) {
        switch ( item.getItemId() ) {
            // The home button finishes the activity rather than navigating up.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected( item );
        }
    }

    @Override
    protected void onPause() {
        injectionComplete = false;
        activityResumed = false;
        // A null token removes every pending runnable and message on the handler.
        handler.removeCallbacksAndMessages( null );
        subscriptions.clear();
        if ( appStateObserver != null ) {
            // Disposed and reset to null so onResume subscribes again.
            DisposableHelper.dispose( appStateObserver );
            appStateObserver = null;
        }
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById( android.R.id.content );
        // Any popup shown in the content view is dismissed on pause.
        OrgspanPopup.dismissPopup(rootView);
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult( final int requestCode, final String[] permissions, final int[] grantResults ) {
        // The mixin returns false for requests it did not start; only those go to the default
        // handling.
        if ( !permissionRequestMixin.onRequestPermissionsResult( grantResults, requestCode ) ) {
            super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }
    }

    @Override
    protected final void onResume() {
        subscribeToAppState();
        super.onResume();
    }

    @Override
    protected final void onResumeFragments() {
        super.onResumeFragments();
        // Set before loginIfNeeded so initializeWhenReady can run within this same call.
        activityResumed = true;
        // If the injector isn't here yet, wait for it, otherwise just go ahead
        LambdaObserver injectorSub = new LambdaObserver<>( new OSActivityEventConsumer( this, 6 ), new a_2( 20 ), Functions.EMPTY_ACTION, Functions.emptyConsumer() );
        injectorSubject
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( injectorSub );
        subscriptions.add( injectorSub );
        // Called after subscribing so an injector pushed during the call reaches the observer.
        sessionDelegate.loginIfNeeded();
    }

    public static void onInjectorChanged( OSActivity activity, DependencyInjector dependencyInjector ) {
        ComponentModel componentModel = dependencyInjector.getComponentModel();
        // Runs once per tracking: a tracked activity or a model that is not ready makes the call
        // do nothing.
        if ( !dependencyInjector.isActivityRegistered( activity ) && isComponentModelReady( componentModel ) ) {
            // Perform standard injection for the activity
            activity.onInjectComponent( componentModel );
            // Tracking comes after the subclass injection and before fragment injection, so
            // initializeWhenReady below sees the activity as tracked.
            dependencyInjector.trackActivity( activity, true );
            // Now do any injection for the subscribed fragments
            for ( WeakReference<InjectableFragment> ref : activity.injectableFragments ) {
                InjectableFragment injectableFragment = ref.get();
                if ( injectableFragment != null ) {
                    injectableFragment.injectComponent( componentModel );
                }
            }
            // Last, ping the fragments if you're ready
            activity.initializeWhenReady();
        }
    }

    /**
     * Turns the feature enablement future into an item on success or a terminal error on failure
     * for the subject given.
     */
    private static class FeatureEnablementFutureCallback implements FutureCallback<FeatureEnablementInformation> {
        private final PublishSubject<FeatureEnablementInformation> subject;

        FeatureEnablementFutureCallback( final PublishSubject<FeatureEnablementInformation> subject ) {
            this.subject = subject;
        }

        @Override
        public final void onSuccess( final FeatureEnablementInformation result ) {
            subject.onNext( result );
        }

        @Override
        public final void onFailure( final Throwable t ) {
            subject.onError( t );
        }
    }

    /**
     * Same adapter for a LanguageProvisionModule future.
     */
    static class ActivityFutureCallback implements FutureCallback<LanguageProvisionModule> {
        private final PublishSubject<LanguageProvisionModule> subject;

        ActivityFutureCallback( final PublishSubject<LanguageProvisionModule> subject ) {
            this.subject = subject;
        }

        @Override
        public final void onSuccess( final LanguageProvisionModule result ) {
            subject.onNext( result );
        }

        @Override
        public final void onFailure( final Throwable t ) {
            subject.onError( t );
        }
    }
}
