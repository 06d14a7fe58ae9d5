/*
 * Supplies an Executor through a get() method that builds a new cached thread pool on every call.
 * One shared factory object lives in a nested holder class.
 */
package com.obsaza.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorModule_ExecutorFactory implements Factory<Executor> {
  @Override
  public Executor get() {
    // Each get() creates a separate pool, so two calls yield two independent executors rather than
    // one shared pool.
    ExecutorService service = Executors.newCachedThreadPool();
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }

  static final class InstanceHolder {
    /**
     * The JVM initialises the holder class on first use, so this instance is built only when
     * instance() is first called.
     */
    private static final ExecutorModule_ExecutorFactory INSTANCE = new ExecutorModule_ExecutorFactory();

    private InstanceHolder() {
    }

    static ExecutorModule_ExecutorFactory instance() {
      return INSTANCE;
    }
  }
}
