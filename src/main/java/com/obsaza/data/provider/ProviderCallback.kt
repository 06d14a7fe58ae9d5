/*
 * Routes either an Rx success value or a page request back to the provider held in clazz, with
 * parameters as that provider's request; the casts assume clazz and parameters fit whichever
 * interface is being used.
 */
package com.obsaza.data.provider

import com.obsaza.domain.EntitySearch
import com.obsaza.util.PaginationHelper
import io.reactivex.functions.Consumer
import java.io.Serializable

class ProviderCallback(val clazz: Any, val parameters: Any) : Consumer<Any?>, PaginationHelper.PageFetch {


    /**
     * Used as a success consumer, the result goes to onRequestSuccess together with the stored
     * request info.
     */
    override fun accept(t: Any?) {
        LimitEnabledEntityProvider.onRequestSuccess(clazz as LimitEnabledEntityProvider<*>, parameters as LimitEnabledEntityProvider.RequestInfo, t as LimitEnabledEntityProvider.BaseLimitEnabledEntityProviderResponse)
    }

    override fun fetchPage(pageNumber: Int) {
        @Suppress("UNCHECKED_CAST")
        (clazz as EntitySearchProvider<Serializable, EntitySearch<Serializable, Any>, Any?, Any>)
            .fetchPage(parameters as EntitySearch<Serializable, Any>, pageNumber)
    }

}
