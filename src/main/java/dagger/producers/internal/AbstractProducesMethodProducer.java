/*
 * Base for producers that run one produces method. compute starts collecting dependency futures
 * and chains the method after them, reporting each stage to a per-token monitor. The class passes
 * itself to Futures.transformAsync as both the function and the executor. When dependencies
 * finish, execute marks the monitor ready and dispatches to the injected executor. That task then
 * calls apply, which brackets callProducesMethod with methodStarting and methodFinished.
 */
package dagger.producers.internal;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.producers.monitoring.ProducerMonitor;
import dagger.producers.monitoring.ProducerToken;
import dagger.producers.monitoring.ProductionComponentMonitor;

import java.util.Objects;
import java.util.concurrent.Executor;

import javax.inject.Provider;

public abstract class AbstractProducesMethodProducer<D, T> extends AbstractProducer<T> implements
    AsyncFunction<D, T>, Executor {
  /**
   * Null until compute runs, so execute and apply require compute first. It is volatile because
   * those calls may read it on other threads.
   */
  private volatile ProducerMonitor t = null;
  private final Provider<ProductionComponentMonitor> q;
  private final ProducerToken r;
  private final Provider<Executor> s;

  protected AbstractProducesMethodProducer(Provider<ProductionComponentMonitor> monitorProvider,
                                           ProducerToken token, Provider<Executor> executorProvider) {
    this.q = Objects.requireNonNull(monitorProvider);
    this.r = token;
    this.s = Objects.requireNonNull(executorProvider);
  }

  protected abstract ListenableFuture<D> collectDependencies();

  protected abstract ListenableFuture<T> callProducesMethod(D input) throws Exception;

  @Override
  @Deprecated
  public final ListenableFuture<T> apply(D input) throws Exception {
    this.t.methodStarting();

    ListenableFuture<T> result;
    try {
      result = this.callProducesMethod(input);
    } finally {
      this.t.methodFinished();
    }

    return result;
  }

  @Override
  protected final ListenableFuture<T> compute() {
    this.t = this.q.get().producerMonitorFor(this.r);
    this.t.requested();
    ListenableFuture<T> earlierStage = Futures.transformAsync(this.collectDependencies(), this, this);
    this.t.addCallbackTo(earlierStage);
    return earlierStage;
  }

  @Override
  @Deprecated
  public final void execute(Runnable command) {
    this.t.ready();
    this.s.get().execute(command);
  }
}
