/*
 * Builds a new UserRowSearchViewModelProvider on each get call for Dagger, pulling a value from
 * each of the four injected providers. Rather than passing the boundary itself, it hands over only
 * the boundary's toLoaded and toApiEntity members.
 */
package com.obsaza.data.provider

import com.fasterxml.jackson.databind.ObjectMapper
import com.calsanex.sdk.v2.api.SearchApi
import com.obsaza.boundary.UserBoundary
import dagger.internal.Factory
import javax.inject.Provider

class UserRowSearchViewModelProvider_Factory(private val objectMapperProvider: Provider<ObjectMapper>, searchApiProvider: Provider<SearchApi>, userEntitySearchProvider: Provider<UserEntitySearchRequestProvider>, searchViewModelBoundaryProvider: Provider<UserBoundary.PeopleRowSearchViewModelBoundary>) : Factory<UserRowSearchViewModelProvider>  {
    private val searchApiProvider: Provider<SearchApi> = searchApiProvider

    private val userEntitySearchProvider: Provider<UserEntitySearchRequestProvider> = userEntitySearchProvider

    private val searchViewModelBoundaryProvider: Provider<UserBoundary.PeopleRowSearchViewModelBoundary> = searchViewModelBoundaryProvider

    /**
     * Providers are read in constructor order; whether each get returns a shared or a new instance
     * depends on how each Provider is bound.
     */
    override fun get(): UserRowSearchViewModelProvider {
        val objectMapper = objectMapperProvider.get()
        val searchApi = searchApiProvider.get()
        val userEntitySearchRequestProvider = userEntitySearchProvider.get()
        val boundary = searchViewModelBoundaryProvider.get()
        return UserRowSearchViewModelProvider(objectMapper, searchApi, userEntitySearchRequestProvider, boundary.toLoaded, boundary.toApiEntity)
    }

}
