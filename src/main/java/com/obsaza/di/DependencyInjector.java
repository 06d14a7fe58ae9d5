package com.obsaza.di;

import android.content.SharedPreferences;

import com.google.common.base.Optional;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.OSApp;
import com.obsaza.activity.OSActivity;
import com.obsaza.ui.image.FrescoManager;
import com.obsaza.util.OSUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Owns the chain of session components and republishes a ComponentModel snapshot after each
 * change. Builders take the application component, then the account info component, then the
 * session provision component, so they must be created in that order.
 */
public class DependencyInjector {

    /**
     * Managed dependencies
     */
    private ObsaZaComponent obsaZaComponent;
    private SessionProductionComponent sessionProductionComponent = null;
    private SessionProvisionComponent sessionProvisionComponent = null;
    private AbsentSessionProvisionComponent absentSessionProvisionComponent = null;
    private AccountInfoProvisionComponent accountInfoProvisionComponent = null;
    private LanguageProvisionComponent languageProvisionComponent = null;
    private OSApp app;
    private SharedPreferences preferences;

    /**
     * Weak references to registered releaseable components and to tracked activities.
     */
    private CopyOnWriteArrayList releaseableComponents = new CopyOnWriteArrayList();
    /**
     * Holds WeakReference entries; an activity tracked twice gets two entries.
     */
    private ArrayList activities = new ArrayList();

    /**
     * Call after every change to a managed field; getComponentModel sees nothing else. Null fields
     * go into the model as they are, e.g. all four session components after releaseAll.
     */
    private void rebuildComponentModel() {
        ComponentModel newCompositeComponent = new ComponentModel(obsaZaComponent,
            accountInfoProvisionComponent,
            sessionProductionComponent,
            sessionProvisionComponent,
            languageProvisionComponent,
            absentSessionProvisionComponent);
        // One atomic set, so a reader gets either the old model or the new one, never a mix of
        // fields.
        componentModelReference.set(newCompositeComponent);
    }

    /**
     * Interface: ReleaseableComponent
     * Interface denoting that an object can be released. Registered implementors are notified
     * through onRelease() when releaseAll() runs.
     */
    public interface ReleaseableComponent {
        void onRelease();
    }

    /**
     * Cached reference to our composite component, republished whenever one of the
     * managed components changes.
     */
    private AtomicReference<ComponentModel> componentModelReference = new AtomicReference<>();

    /**
     * Method: initialize
     * Build the application component and keep the app and its shared preferences. We *also*
     * hand the signed-in account info provider to the FrescoManager singleton.
     */
    public final void initialize(OSApp app) {

        ObsaZaComponent obsaZaComponent = DaggerObsaZaComponent.builder()
            .obsaZaModule(new ObsaZaModule(app))
            .firebaseModule(new FirebaseModule(app))
            .build();

        this.obsaZaComponent = obsaZaComponent;
        this.app = app;
        // updateLanguageIfChanged reads app and these preferences, so initialize must run before
        // it.
        this.preferences = obsaZaComponent.getSharedPreferences();


        rebuildComponentModel();

        FrescoManager.INSTANCE.initialize(app, this.obsaZaComponent.getSignedInAccountInfoProvider());
    }

    /**
     * Method: updateLanguageIfChanged
     * Drop the language component when the preferred language no longer matches the app's
     * language. Returns true when the component was dropped.
     */
    public final boolean updateLanguageIfChanged() {
        boolean rebuilt = false;
        // Only the language component is dropped; a replacement comes only from
        // createLanguageProvisionComponent.
        if (!OSUtil.isCorrectLanguage(app, preferences)) {
            this.languageProvisionComponent = null;
            rebuildComponentModel();
            rebuilt = true;
        }

        return rebuilt;
    }

    /**
     * Method: createAccountInfoProvisionComponent
     * Build the account info component on top of the application component and attach it
     * to the dependency injector.
     */
    public final void createAccountInfoProvisionComponent(AccountInfoProvisionModule infoProvisionModule,
                                                          PlatformApiClientModule platformApiClientModule) {
        AccountInfoProvisionComponent accountInfoProvisionComponent =
            DaggerAccountInfoProvisionComponent.builder()
                .obsaZaComponent(obsaZaComponent)
                .accountInfoProvisionModule(infoProvisionModule)
                .platformApiClientModule(platformApiClientModule)
                .build();

        // Injected before it is stored and published, so the model never exposes it uninjected.
        obsaZaComponent.inject(accountInfoProvisionComponent);
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;

        rebuildComponentModel();
    }

    /**
     * Method: ensureAccountInfoProvisionComponent
     * Account info, or brand info as we'll refer to it in the app, is a necessary component for an authenticated
     * session. If this component is absent, we attempt to build it from the previous valid session. The
     * signed-in account info provider is then updated to match that session.
     */
    public final AccountInfoProvisionComponent ensureAccountInfoProvisionComponent() {

        // Returns null when there is no component and no previous valid session; the signed-in
        // provider is then given Optional.b(null).
        AccountInfo validSession = null;
        if (accountInfoProvisionComponent != null) {
            validSession = accountInfoProvisionComponent.getAccountInfo();
        } else {
            validSession = obsaZaComponent.getObsaZaSessionHelper().getPreviousValidSession();
            if (validSession != null) {
                AccountInfoProvisionModule infoProvisionModule = new AccountInfoProvisionModule(obsaZaComponent.getContext(),
                    validSession,
                    obsaZaComponent.getUnboundedLogoutProviderImpl());

                PlatformApiClientModule platformApiClientModule = new PlatformApiClientModule(validSession,
                    obsaZaComponent.getObjectMapper(),
                    infoProvisionModule.getLogoutProvider());

                createAccountInfoProvisionComponent(infoProvisionModule, platformApiClientModule);
            }

        }

        // Writes only when the provider holds a different value, so an unchanged session is not
        // set again.
        if (!obsaZaComponent.getSignedInAccountInfoProvider().getAccountInfo().equals(Optional.fromNullable(validSession))) {
            obsaZaComponent.getSignedInAccountInfoProvider().setAccountInfo(Optional.fromNullable(validSession));
        }

        return accountInfoProvisionComponent;
    }

    /**
     * Method: createSessionProvisionComponent
     * Create a sessionProvisionComponent from a sessionProvisionModule and attach it to the dependency injector
     */
    public final void createSessionProvisionComponent(SessionProvisionModule sessionProvisionModule) {
        // Requires an account info component from createAccountInfoProvisionComponent or
        // ensureAccountInfoProvisionComponent; a null one throws before anything is stored.
        AccountInfoProvisionComponent accountInfoProvisionComponent = this.accountInfoProvisionComponent;

        SessionProvisionComponent sessionProvisionComponent = DaggerSessionProvisionComponent.builder()
            .accountInfoProvisionComponent(this.accountInfoProvisionComponent)
            .sessionProvisionModule(sessionProvisionModule)
            .globalSubjectsModule(new GlobalSubjectsModule())
            .build();

        accountInfoProvisionComponent.inject(sessionProvisionComponent);
        this.sessionProvisionComponent = sessionProvisionComponent;

        rebuildComponentModel();
    }

    /**
     * Method: createLanguageProvisionComponent
     * Create a languageProvisionComponent from a languageModule and attach it to the sessionProvisionComponent
     */
    public final void createLanguageProvisionComponent(LanguageProvisionModule languageProvisionModule) {
        // Needs a session provision component; after releaseAll it is null and this call throws.
        this.languageProvisionComponent = sessionProvisionComponent.createLanguageProvisionComponent(languageProvisionModule);
        rebuildComponentModel();
    }

    /**
     * Method: createSessionProductionComponent
     * Build the session production component on top of the account info component and attach it
     * to the dependency injector.
     */
    public final SessionProductionComponent createSessionProductionComponent(SessionProductionModule sessionProductionModule,
                                                                             PlatformApiClientModule platformApiClientModule) {

        // Also needs an existing account info component; none is created here.
        SessionProductionComponent sessionProductionComponent = DaggerSessionProductionComponent.builder()
            .accountInfoProvisionComponent(accountInfoProvisionComponent)
            .sessionProductionModule(sessionProductionModule)
            .platformApiClientModule(platformApiClientModule)
            .build();

        obsaZaComponent.inject(sessionProductionComponent);
        this.sessionProductionComponent = sessionProductionComponent;
        rebuildComponentModel();
        return this.sessionProductionComponent;
    }

    /**
     * Null until an account info component is created or ensured, and again after releaseAll.
     */
    public AccountInfoProvisionComponent getAccountInfoProvisionComponent() {
        return accountInfoProvisionComponent;
    }

    /**
     * Null until initialize has run.
     */
    public ComponentModel getComponentModel() {
        return componentModelReference.get();
    }

    /**
     * Method: getAbsentSessionProvisionComponentInstance
     * Return the AbsentSessionProvisionComponent built from an absentSessionProvisionModule,
     * and create it if it does not already exist.
     */
    public AbsentSessionProvisionComponent getAbsentSessionProvisionComponentInstance() {
        // Created once and kept; releaseAll does not clear it.
        if (absentSessionProvisionComponent == null) {
            absentSessionProvisionComponent = DaggerAbsentSessionProvisionComponent.builder()
                .absentSessionProvisionModule(new AbsentSessionProvisionModule())
                .obsaZaComponent(obsaZaComponent)
                .build();

            rebuildComponentModel();
        }

        return absentSessionProvisionComponent;
    }

    /**
     * Returns whether the given activity is currently tracked.
     */
    public final boolean isActivityRegistered(OSActivity activity) {
        // Compares by identity. Entries whose activity was collected return null and never match.
        boolean registered = false;

        Iterator it = activities.iterator();
        while (it.hasNext()) {
            WeakReference weakRef = null;
            weakRef = (WeakReference)it.next();

            if (weakRef.get() == activity) {
                registered = true;
                break;
            }
        }

        return registered;
    }

    /**
     * Method: trackActivity
     * Start tracking an activity when it is started, stop tracking it otherwise.
     */
    public final void trackActivity(OSActivity activity, boolean started) {
        // No duplicate check: starting the same activity twice adds two entries, and each stop
        // removes one.
        if (started) {
            WeakReference<OSActivity> weakReference = new WeakReference<>(activity);
            activities.add(weakReference);
        } else {
            WeakReference<OSActivity> weakReference = null;
            WeakReference<OSActivity> weakRef;
            Iterator it = activities.iterator();
            do {
                if (!it.hasNext()) {
                    break;
                }
                weakRef = (WeakReference<OSActivity>)it.next();
                if (weakRef.get() == activity) {
                    weakReference = weakRef;
                    break;
                }
            } while (true);
            if (weakReference != null) {
                // WeakReference keeps Object identity for equals, so this removes exactly the
                // entry found above.
                activities.remove(weakReference);
            }
        }
    }

    /**
     * Method: releaseAll
     * Notify our listeners of a release event and clear out all of our session references.
     */
    public final void releaseAll() {
        // Iterates a snapshot; components registered during onRelease are not notified and are
        // then cleared below.
        for (Object releaseableComponent : releaseableComponents) {
            WeakReference<ReleaseableComponent> releaseable = (WeakReference<ReleaseableComponent>)releaseableComponent;
            ReleaseableComponent releaseComponent = releaseable.get();
            // Collected components are skipped silently.
            if (releaseComponent != null) {
                releaseComponent.onRelease();
            }
        }

        activities.clear();
        releaseableComponents.clear();

        // obsaZaComponent and absentSessionProvisionComponent are kept, so the absent-session
        // instance survives a release.
        sessionProductionComponent = null;
        sessionProvisionComponent = null;
        accountInfoProvisionComponent = null;
        languageProvisionComponent = null;

        rebuildComponentModel();
    }

    /**
     * Method registerReleaseable
     * Register a component to be notified by releaseAll().
     */
    public final void registerReleaseable(ReleaseableComponent releaseableComponent) {
        // Held weakly: a component with no other strong reference may be collected and then never
        // receives onRelease.
        WeakReference<ReleaseableComponent> releaseable = new WeakReference<>(releaseableComponent);
        releaseableComponents.add(releaseable);
    }
}
