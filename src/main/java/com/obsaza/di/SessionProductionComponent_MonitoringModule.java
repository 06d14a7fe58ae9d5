/*
 * A holder that cannot be instantiated, because its only constructor is private.
 */
package com.obsaza.di;

abstract class SessionProductionComponent_MonitoringModule {
    private SessionProductionComponent_MonitoringModule() {
    }
}
