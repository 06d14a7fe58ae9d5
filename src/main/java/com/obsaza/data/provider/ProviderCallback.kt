package com.obsaza.data.provider

import com.obsaza.domain.EntitySearch
import com.obsaza.util.PaginationHelper
import io.reactivex.functions.Consumer

/**
 * clazz and parameters are untyped, so a wrong pairing fails only when accept or fetchPage runs,
 * with a cast exception.
 */
class ProviderCallback(val clazz: Any, val parameters: Any) : Consumer<Any?>, PaginationHelper.PageFetch {


    override fun accept(t: Any?) {
        (clazz as LimitEnabledEntityProvider).onRequestSuccess(parameters as LimitEnabledEntityProvider.RequestInfo, t as LimitEnabledEntityProvider.BaseLimitEnabledEntityProviderResponse)
    }

    override fun fetchPage(pageNumber: Int) {
        (clazz as EntitySearchProvider).fetchPage(parameters as EntitySearch, pageNumber)
    }

}
