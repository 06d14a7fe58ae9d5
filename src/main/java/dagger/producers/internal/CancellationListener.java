/*
 * Declares one callback, onProducerFutureCancelled, taking a mayInterruptIfRunning flag.
 */
package dagger.producers.internal;

public interface CancellationListener {
  void onProducerFutureCancelled(boolean mayInterruptIfRunning);
}
