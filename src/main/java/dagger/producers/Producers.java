/*
 * Supplies a producer whose future is already complete with a given value, which may be null.
 */
package dagger.producers;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.producers.internal.CancellableProducer;

public final class Producers {
  public static <T> Producer<T> immediateProducer(T value) {
    return new ImmediateProducer<>(Futures.immediateFuture(value));
  }

  private static final class ImmediateProducer<T> implements CancellableProducer<T> {
    private final ListenableFuture<T> h;

    ImmediateProducer(ListenableFuture<T> future) {
      this.h = future;
    }

    @Override
    public Producer<T> newDependencyView() {
      // The future is already done and can be handed to every dependent, so the view is this same
      // instance.
      return this;
    }

    @Override
    public ListenableFuture<T> get() {
      return this.h;
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {}
  }
}
