/*
 * Wires up an AbsentSessionProvisionComponent. The Builder collects a module, which is created by
 * default if none is set, and a required ObsaZaComponent. build then creates an implementation
 * that caches each module value once through DoubleCheck. Injecting a HelpFragment fills its two
 * event subjects and its AccountInfo from these cached providers, and its analytics and shared
 * preferences from the parent component. Builder setters may be called in any order, but
 * obsaZaComponent must be set before build.
 */
package com.obsaza.di;

import android.content.SharedPreferences;

import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.analytics.Analytics;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.fragment.HelpFragment;
import com.obsaza.fragment.HelpFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Assembles an AbsentSessionProvisionComponent from its module and a ObsaZaComponent; this
 * class itself is never instantiated.
 */
public final class DaggerAbsentSessionProvisionComponent {
  private DaggerAbsentSessionProvisionComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AbsentSessionProvisionModule absentSessionProvisionModule;

    private ObsaZaComponent obsaZaComponent;

    /**
     * The int argument is ignored; this constructor only delegates to the private one.
     */
    Builder(int i) {
      this();
    }

    private Builder() {
    }

    public final Builder absentSessionProvisionModule(
        AbsentSessionProvisionModule absentSessionProvisionModule) {
      this.absentSessionProvisionModule = absentSessionProvisionModule;
      return this;
    }

    public final AbsentSessionProvisionComponent build() {
      // Leaving the module unset is allowed; the default module supplies its own fixed
      // AccountInfo.
      if (absentSessionProvisionModule == null) {
        this.absentSessionProvisionModule = new AbsentSessionProvisionModule();
      }
      // obsaZaComponent gets no default here, unlike the module.
      Preconditions.checkBuilderRequirement(obsaZaComponent, ObsaZaComponent.class);
      return new AbsentSessionProvisionComponentImpl(absentSessionProvisionModule, obsaZaComponent);
    }

    public final Builder obsaZaComponent(ObsaZaComponent obsaZaComponent) {
      // A null argument fails here at once with a NullPointerException rather than later at build.
      Objects.requireNonNull(obsaZaComponent);
      this.obsaZaComponent = obsaZaComponent;
      return this;
    }
  }

  private static final class AbsentSessionProvisionComponentImpl implements AbsentSessionProvisionComponent {
    private final ObsaZaComponent obsaZaComponent;

    /**
     * Each provider caches its first result, so every HelpFragment injected by one component
     * receives the same subject instances and AccountInfo.
     */
    private Provider<PublishSubject<NetworkRequestInProgressEvent>> getNetworkRequestInProgressEventSubjectProvider;

    private Provider<PublishSubject<NetworkRequestsCompletedEvent>> getNetworkRequestsCompletedEventSubjectProvider;

    private Provider<AccountInfo> getAccountInfoProvider;

    AbsentSessionProvisionComponentImpl(
        AbsentSessionProvisionModule absentSessionProvisionModule,
        ObsaZaComponent obsaZaComponentParam) {
      this.obsaZaComponent = obsaZaComponentParam;
      // DoubleCheck runs the wrapped factory on the first get and returns that stored instance on
      // later gets, with locking so concurrent first calls still create only one.
      this.getNetworkRequestInProgressEventSubjectProvider = DoubleCheck.provider(new AbsentSessionProvisionModule_GetNetworkRequestInProgressEventSubjectFactory(absentSessionProvisionModule));
      this.getNetworkRequestsCompletedEventSubjectProvider = DoubleCheck.provider(new AbsentSessionProvisionModule_GetNetworkRequestsCompletedEventSubjectFactory(absentSessionProvisionModule));
      this.getAccountInfoProvider = DoubleCheck.provider(new AbsentSessionProvisionModule_GetAccountInfoFactory(absentSessionProvisionModule));
    }

    @Override
    public final void inject(HelpFragment helpFragment) {
      // The subjects are set through the fragment's setters, while the other three members go
      // through HelpFragment_MembersInjector; both subjects are the cached instances on each
      // inject call.
      helpFragment.setNetworkRequestInProgressEventPublishSubject(getNetworkRequestInProgressEventSubjectProvider.get());
      helpFragment.setNetworkRequestsCompletedEventPublishSubject(getNetworkRequestsCompletedEventSubjectProvider.get());
      // Any ObsaZaComponent other than ObsaZaComponentImpl fails here with
      // ClassCastException.
      DaggerObsaZaComponent.ObsaZaComponentImpl obsaZaComponentImpl = (DaggerObsaZaComponent.ObsaZaComponentImpl) obsaZaComponent;
      Analytics analytics = obsaZaComponentImpl.getAnalytics();
      // checkNotNull turns a null from the parent component into a NullPointerException before the
      // value reaches the fragment.
      Preconditions.checkNotNull(analytics);
      HelpFragment_MembersInjector.injectAnalytics(helpFragment, analytics);
      SharedPreferences sharedPreferences = obsaZaComponentImpl.getSharedPreferences();
      Preconditions.checkNotNull(sharedPreferences);
      HelpFragment_MembersInjector.injectSharedPreferences(helpFragment, sharedPreferences);
      // The AccountInfo comes from this component's module, not from the parent, so the fragment
      // receives the module's fixed account.
      HelpFragment_MembersInjector.injectAccountInfo(helpFragment, getAccountInfoProvider.get());
    }
  }
}
