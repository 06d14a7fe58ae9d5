/*
 * Exposes the session-scoped graph: it yields feature enablement asynchronously as a future and
 * creates language subcomponents from a given module.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.util.FeatureEnablementInformation;

public interface SessionProductionComponent {
    LanguageProductionComponent createLanguageComponent(LanguageProductionModule languageProductionModule);

    ListenableFuture<FeatureEnablementInformation> getFeatureEnablementInformation();
}
