/*
 * Exposes one future that completes with the LanguageProvisionModule once its production finishes.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.ListenableFuture;

public interface LanguageProductionComponent {

    ListenableFuture<LanguageProvisionModule> getLanguageProvisionModuleFuture();
}
