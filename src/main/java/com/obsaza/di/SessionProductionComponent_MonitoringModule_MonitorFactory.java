/*
 * Creates the production component monitor by passing the component and factory providers to
 * Monitors.createMonitorForComponent, and rejects a null result.
 */
package com.obsaza.di;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.producers.monitoring.ProductionComponentMonitor;
import dagger.producers.monitoring.internal.Monitors;

public final class SessionProductionComponent_MonitoringModule_MonitorFactory implements Factory<ProductionComponentMonitor> {
    private final Provider componentInstance;
    private final Provider factoryInstance;

    @Override
    public ProductionComponentMonitor get() {
        // Both providers are raw types, so the compiler does not check what they yield; the values
        // go to Monitors as given.
        ProductionComponentMonitor monitor = Monitors.createMonitorForComponent(this.componentInstance, this.factoryInstance);
        Preconditions.checkNotNullFromProvides(monitor);
        return monitor;
    }

    public SessionProductionComponent_MonitoringModule_MonitorFactory(Provider componentInstance, Provider factoryInstance) {
        this.componentInstance = componentInstance;
        this.factoryInstance = factoryInstance;
    }
}
