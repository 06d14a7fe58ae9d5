/*
 * Adapts one AnalyticsDeferredProxy to three interfaces: breadcrumb source, analytics event logger
 * and deferred handler. Each interface method forwards its argument, together with the stored
 * proxy, to a static method on AnalyticsDeferredProxy. The bridge keeps no other state.
 */
package crashlytics.analytics;

import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.common.b;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class CrashlyticsAnalyticsBridge implements BreadcrumbSource,
    AnalyticsEventLogger, Deferred.DeferredHandler {

  public final AnalyticsDeferredProxy proxy;

  public CrashlyticsAnalyticsBridge(AnalyticsDeferredProxy proxy) {
    this.proxy = proxy;

  }

  @Override
  public void a(BreadcrumbHandler handler) {
    // The handler is cast to b before forwarding, so a BreadcrumbHandler of any other class throws
    // ClassCastException here.
    AnalyticsDeferredProxy.c(this.proxy, (b) handler);
  }

  @Override
  public void b(Bundle event) {
    AnalyticsDeferredProxy.b(this.proxy, event);
  }

  @Override
  public void e(Provider provider) {
    AnalyticsDeferredProxy.a(this.proxy, provider);
  }
}
