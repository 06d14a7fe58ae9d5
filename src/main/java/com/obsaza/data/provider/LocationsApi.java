/*
 * Retrofit interface that fetches one Location by UUID as an RxJava Single, adding an images
 * expand parameter.
 */
package com.obsaza.data.provider;

import com.obsaza.model.Location;

import io.reactivex.Single;

import java.util.UUID;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface LocationsApi {
  @GET("/api/v2/locations/{id}?expand=images")
  Single<Location> getLocation(@Path("id") UUID id);
}
