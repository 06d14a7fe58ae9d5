/*
 * Fetches the current token's details by running tokensApi.tokensMe through the Rx request
 * factory. It maps the response to the organization name, organization id and OAuth client name.
 */
package com.obsaza.data.provider

import com.calsanex.sdk.v2.api.TokensApi
import com.obsaza.api.publicapi.v2.util.RxApiRequest
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFromCallable
import java.util.concurrent.Callable

class TokensProvider(val rxApiRequests: RxApiRequest.Factory,
                     val tokensApi: TokensApi) {

    fun getCurrentTokenDetails() : Single<TokenDetails> {
        return rxApiRequests.executeSingle(SingleFromCallable(Callable { tokensApi.tokensMe }))
            .map { TokenDetails(it.organization.name, it.organization.id, it.oAuthClient.name) }
    }

    /**
     * Holder for the three values read from the token response; being a data class, it gets value
     * equality and copy.
     */
    data class TokenDetails(val orgName: String?,
                            val orgId: String?,
                            val oAuthClientName: String?)
}
