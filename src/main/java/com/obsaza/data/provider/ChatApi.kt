/*
 * Declares Retrofit endpoints, each returning an RxJava Single, for the chat roster, per-user and
 * per-room message history, the global chat settings, and the current user's mobile notification
 * settings. The notification settings are read and patched at the same path.
 */
package com.obsaza.data.provider

import com.obsaza.model.ChatHistoryResponse
import com.obsaza.model.ChatRosterResponse
import com.obsaza.model.ChatSettings
import com.obsaza.model.MobileNotificationSettings
import io.reactivex.Single
import java.util.UUID
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {
    @GET("/api/v2/users/chats/me")
    fun getChatRoster(
        @Query("excludeClosed") excludeClosed: Boolean,
        @Query("includePresence") includePresence: Boolean,
        @Query("after") after: String?
    ): Single<ChatRosterResponse>

    /**
     * History requests default to 25 messages. The before and after cursors are left out of the
     * URL when null, because Retrofit skips null query values.
     */
    @GET("/api/v2/chats/users/{userId}/messages")
    fun getUserChatHistory(
        @Path("userId") userId: UUID,
        @Query("limit") limit: Int? = 25,
        @Query("before") before: String? = null,
        @Query("after") after: String? = null
    ): Single<ChatHistoryResponse>

    @GET("/api/v2/chats/rooms/{roomJid}/messages")
    fun getRoomChatHistory(
        @Path("roomJid") roomJid: String,
        @Query("limit") limit: Int? = 25,
        @Query("before") before: String? = null,
        @Query("after") after: String? = null
    ): Single<ChatHistoryResponse>

    @GET("/api/v2/chats/settings")
    fun getChatSettings(): Single<ChatSettings>

    @GET("/api/v2/chats/users/me/settings")
    fun getMobileNotificationSettings(): Single<MobileNotificationSettings>

    /**
     * Sends the whole settings object as the PATCH body and emits the settings that the server
     * returns.
     */
    @PATCH("/api/v2/chats/users/me/settings")
    fun patchMobileNotificationSettings(@Body chatUserSettings: MobileNotificationSettings): Single<MobileNotificationSettings>
}
