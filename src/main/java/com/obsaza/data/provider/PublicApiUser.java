/*
 * Retrofit interface for user, group, adjacents and push-registration calls on the public API v2.
 * Field lists and expansions are joined into the paths as query strings at compile time, so every
 * method that uses REQUIRED_FIELDS or EXPAND_PARAMETERS changes together when a constant changes.
 * Lookup methods return RxJava Singles, while the push-registration methods return Retrofit Calls
 * that the caller must execute or enqueue.
 */
package com.obsaza.data.provider;

import com.obsaza.model.Person;
import com.obsaza.model.RegistrationRequest;
import com.obsaza.model.RegistrationResponse;

import io.reactivex.Single;

import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PublicApiUser {

    /**
     * Comma-separated list of fields sent as the fl parameter for bulk profile lookups.
     */
    String REQUIRED_FIELDS = "general,contactInfo,primaryContactInfo,images.profile,relationships.manager,status.orgspan";
    /**
     * The wildcard requests every field and is used only by the single user profile call.
     */
    String FULL_PROFILE_REQUIRED_FIELDS = "*";
    String EXPAND_PARAMETERS = "conversationSummary,routingStatus,presence,outOfOffice,geolocation";

    @GET("/api/v2/users/{userId}/adjacents?expand=" + EXPAND_PARAMETERS)
    Single<NetworkHelper.AdjacentsResponse> getAdjacents(@Path("userId") UUID userGuid);

    /**
     * Retrofit sends a List query value as one repeated parameter per element, so each GUID
     * becomes its own id entry.
     */
    @GET("/api/v2/profiles/groups?fl=" + REQUIRED_FIELDS)
    Single<NetworkHelper.BulkGroupsResponse> getGroupsBulk(@Query("id") List<UUID> groupGuids);

    @GET("/api/v2/profiles/groups?fl=" + REQUIRED_FIELDS)
    Single<NetworkHelper.BulkGroupsResponse> getGroupsBulkByJid(@Query("jabberId") List<String> jabberIds);

    @GET("/api/v2/groups/{groupId}/members")
    Single<NetworkHelper.GroupsMembersResponse> getGroupsMembers(
            @Path("groupId") UUID groupId,
            @Query("pageSize") int pageSize,
            @Query("pageNumber") int pageNumber,
            @Query("sortOrder") String sortOrder);

    @GET("/api/v2/users/{userId}/profile?fl=" + FULL_PROFILE_REQUIRED_FIELDS + "&expand=" + EXPAND_PARAMETERS)
    Single<Person> getUserProfile(@Path("userId") UUID userGuid);

    @GET("/api/v2/profiles/users?fl=" + REQUIRED_FIELDS + "&expand=" + EXPAND_PARAMETERS)
    Single<NetworkHelper.BulkPeopleResponse> getUsersBulk(@Query("id") List<UUID> personGuids);

    @GET("/api/v2/profiles/users?fl=" + REQUIRED_FIELDS + "&expand=" + EXPAND_PARAMETERS)
    Single<NetworkHelper.BulkPeopleResponse> getUsersBulkByJid(@Query("jid") List<String> jids);

    /**
     * Uses the bulk endpoint with a single jid, so the result is still a bulk response that wraps
     * a list.
     */
    @GET("/api/v2/profiles/users?fl=" + REQUIRED_FIELDS + "&expand=" + EXPAND_PARAMETERS)
    Single<NetworkHelper.BulkPeopleResponse> getUserProfileByJid(@Query("jid") String jid);

    /**
     * This relative path has no leading slash, so Retrofit resolves it against the path of the
     * base URL, unlike the absolute paths used by the other calls here.
     */
    @POST("api/v2/notifications/push/registrations")
    Call<RegistrationResponse> registerForPushNotifications(@Body RegistrationRequest registrationRequest);

    @DELETE("/api/v2/notifications/push/registrations")
    Call<Void> unregisterForPushNotifications(@Query("deviceToken") String deviceToken);
}
