/*
 * Retrofit interface that fetches Settings from /api/v2/settings as a Single.
 */
package com.obsaza.data.provider

import com.obsaza.model.Settings
import io.reactivex.Single
import retrofit2.http.GET

interface SettingsApi {

    @GET("/api/v2/settings")
    fun getSettings(): Single<Settings>
}
