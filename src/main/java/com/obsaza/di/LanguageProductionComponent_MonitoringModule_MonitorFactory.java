/*
 * Supplies a ProductionComponentMonitor by asking Dagger's Monitors helper to create one, then
 * passes it through checkNotNullFromProvides, which throws NullPointerException rather than
 * handing a null monitor to callers.
 */
package com.obsaza.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.producers.monitoring.ProductionComponentMonitor;
import dagger.producers.monitoring.internal.Monitors;

public final class LanguageProductionComponent_MonitoringModule_MonitorFactory implements Factory<ProductionComponentMonitor> {
    @Override
    public ProductionComponentMonitor get() {
        ProductionComponentMonitor productionComponentMonitor = Monitors.createMonitorForComponent(null, null);
        Preconditions.checkNotNullFromProvides(productionComponentMonitor);
        return productionComponentMonitor;
    }
}
