/*
 * Carries an already-produced LocalizationManager so synchronous provision code can read it
 * through a getter.
 */
package com.obsaza.di;

import com.obsaza.util.LocalizationManager;

public class LanguageProvisionModule {

    private final LocalizationManager localizationManager;

    public LanguageProvisionModule(LocalizationManager localizationManager) {
        this.localizationManager = localizationManager;
    }

    public LocalizationManager getLocalizationManager() {
        return localizationManager;
    }
}
