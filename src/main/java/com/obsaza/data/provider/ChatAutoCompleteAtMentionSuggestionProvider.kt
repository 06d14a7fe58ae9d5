/*
 * Backs at-mention suggestions in chat. It searches users through the SDK SearchApi with a request
 * built by AutoCompleteQueryProvider and turns each result into a Person. It also checks room
 * membership through the SDK chat API. Both methods block the calling thread and return false or
 * an empty list on failure instead of throwing.
 */
package com.obsaza.data.provider

import android.util.Log
import com.calsanex.sdk.v2.ApiException
import com.calsanex.sdk.v2.api.SearchApi
import com.obsaza.adapter.AutoCompleteQueryProvider
import com.obsaza.model.Person

class ChatAutoCompleteAtMentionSuggestionProvider internal constructor(private val queryProvider: AutoCompleteQueryProvider,
                                                  private val searchApi: SearchApi,
                                                  private val chatApi: com.calsanex.sdk.v2.api.ChatApi) {

    fun isChatParticipant(person: Person, chatJid: String) : Boolean{
        return try {
            // A non-null participant lookup counts as membership. An ApiException gives false
            // without logging, while any other exception is logged before returning false.
            chatApi.getChatsRoomParticipant(chatJid, person.chatJid) != null
        } catch (apiEx: ApiException) {
            false
        } catch (ex: Exception) {
            Log.e(TAG, "Unknown Exception", ex)
            false
        }
    }

    fun suggestPeople(query: String): List<Person> {

        val searchRequest = queryProvider.createUserSearchRequest(query)

        return try {
            searchApi.postSearch(searchRequest).results.map {
                val person = Person()
                person.deserialize(it)
                person
            }
        } catch (throwable: Throwable) {
            Log.e(TAG, "Failed to obtain suggestions", throwable)
            listOf()
        }
    }

    companion object {
        val TAG = ChatAutoCompleteAtMentionSuggestionProvider::class.simpleName }
}
