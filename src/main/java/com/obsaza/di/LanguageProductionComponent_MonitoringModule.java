/*
 * Abstract holder with only a private constructor, so nothing outside it can instantiate or
 * subclass it.
 */
package com.obsaza.di;

abstract class LanguageProductionComponent_MonitoringModule {
    private LanguageProductionComponent_MonitoringModule() {
    }
}
