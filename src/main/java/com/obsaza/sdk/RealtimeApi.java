package com.obsaza.sdk;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * All three calls hit the same history path and differ only in which time bounds go into the query
 * string.
 */
public interface RealtimeApi {

    /**
     * This call sends both bounds, under the names that the newer and older variants use.
     */
    @GET("/realtime/v1/organizations/{orgName}/history/{jid}")
    Single<List<ChatProvider.RealtimeHistoryRecord>> getChatHistoryForJid(
            @Path("orgName") String organizationName,
            @Path("jid") String stripedJid,
            @Query("limit") int limit,
            @Query("start") String from,
            @Query("end") String until);

    /**
     * Fetches the history for the given Jabber id, starting at the given time.
     *
     * @param stripedJid Jabber id.
     * @param limit      Maximum number of messages to return.
     * @param from       Start time of the history to fetch.
     * @return Single that emits the history records.
     */
    @GET("/realtime/v1/organizations/{orgName}/history/{jid}")
    Single<List<ChatProvider.RealtimeHistoryRecord>> getChatHistoryForJidNewer(
            @Path("orgName") String organizationName,
            @Path("jid") String stripedJid,
            @Query("limit") int limit,
            @Query("start") String from);

    /**
     * Fetches the history for the given Jabber id, up to the given time.
     *
     * @param stripedJid Jabber id.
     * @param limit      Maximum number of messages to return.
     * @param until      End time of the history to fetch.
     * @return Single that emits the history records.
     */
    @GET("/realtime/v1/organizations/{orgName}/history/{jid}")
    Single<List<ChatProvider.RealtimeHistoryRecord>> getChatHistoryForJidOlder(
            @Path("orgName") String organizationName,
            @Path("jid") String stripedJid,
            @Query("limit") int limit,
            @Query("end") String until);
}
