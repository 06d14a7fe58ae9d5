/*
 * Carries one task in two shapes, chosen by the constructor. Built from an Uploader and
 * TransportContext, it acts as a critical section whose execute passes them and the timestamp to
 * Uploader.g. Built from a String and StaticSessionData, it acts as a deferred handler that passes
 * them and the timestamp to the provider's CrashlyticsNativeComponent. The fields are typed Object
 * so that both shapes fit.
 */
package crashlytics.session;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class CrashlyticsSessionTask implements Deferred.DeferredHandler,
    SynchronizationGuard.CriticalSection {
  public final Object primary;
  public final Object secondary;
  public final long timestamp;

  public CrashlyticsSessionTask(Uploader primary, TransportContext secondary, long timestamp) {
    this.primary = primary;
    this.secondary = secondary;
    this.timestamp = timestamp;
  }

  public CrashlyticsSessionTask(String primary, long timestamp, StaticSessionData secondary) {
    this.primary = primary;
    this.timestamp = timestamp;
    this.secondary = secondary;

  }

  /**
   * Valid only on an instance from the String constructor; otherwise the casts throw
   * ClassCastException.
   */
  @Override
  public void e(Provider provider) {
    ((CrashlyticsNativeComponent) provider.get()).c((String) this.primary, this.timestamp,
        (StaticSessionData) this.secondary);
  }

  @Override
  public Object execute() {
    // Valid only on an instance from the Uploader constructor. The null return is the critical
    // section's result.
    Uploader.g((Uploader) this.primary, (TransportContext) this.secondary, this.timestamp);
    return null;
  }
}
