/*
 * Extends Producer with a cancel operation and a way to obtain a dependency view.
 */
package dagger.producers.internal;

import dagger.producers.Producer;

public interface CancellableProducer<T> extends Producer<T> {
  Producer<T> newDependencyView();

  void cancel(boolean mayInterruptIfRunning);
}
