/*
 * Posts a search and decodes the response body as WorkaroundJsonNodeSearchResponse, by calling
 * SearchApi's private pcapiClient field, which is reached by reflection.
 */
package com.calsanex.sdk.v2.api

import com.fasterxml.jackson.core.type.TypeReference
import com.calsanex.sdk.v2.ApiClient
import com.calsanex.sdk.v2.api.request.PostSearchRequest
import com.calsanex.sdk.v2.model.WorkaroundJsonNodeSearchResponse

private fun SearchApi.getPcapiClient(): ApiClient {
    // getDeclaredField looks only at the runtime class itself and throws NoSuchFieldException if
    // the field is missing there.
    val field = javaClass.getDeclaredField("pcapiClient")
    field.isAccessible = true
    return field.get(this) as ApiClient
}

/**
 * The anonymous TypeReference keeps the full target type at runtime for decoding, and only the
 * body is returned.
 */
fun SearchApi.postSearchWorkaround(request: PostSearchRequest): WorkaroundJsonNodeSearchResponse =
    getPcapiClient().invoke(request.withHttpInfo(), object : TypeReference<WorkaroundJsonNodeSearchResponse>() {}).body
