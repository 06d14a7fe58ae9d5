/*
 * Turns the reactions on a chat message into list rows pairing a person with an emoji. Each
 * reacting person is fetched once, then matched back to every reaction they made.
 */
package com.obsaza.domain.interactor

import com.obsaza.boundary.UserBoundary
import com.obsaza.data.provider.NetworkPersonProfileProvider
import com.obsaza.model.Person
import com.obsaza.sdk.ChatMessage
import com.obsaza.ui.view.reactions.ReactionsListItem
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleMap

class ChatReactionsInteractor(private val personProfileProvider: NetworkPersonProfileProvider,
                              private val personBoundary: UserBoundary.LightweightPersonBoundary) {

    fun assembleReactionsList(reactions: List<ChatMessage.Reaction>): SingleMap<List<Person>, List<ReactionsListItem>> {
        // Deduplicates guids across reactions, so a person who used two emoji is requested once.
        // For example, A by [u1,u2] and B by [u1] request [u1,u2].
        val reacterGuids = reactions.asSequence()
                .flatMap { it.users.asSequence().map { reactor -> reactor.guid } }
                .distinct()
                .toList()

        // The mapping runs only when the returned single is subscribed and the fetch succeeds.
        return SingleMap(personProfileProvider.getPersonsByGuids(reacterGuids),
                Function<List<Person>, List<ReactionsListItem>> {
                    reactions.asSequence()
                            .flatMap { reaction ->
                                reaction.users.asSequence()
                                        .mapNotNull { reactor ->
                                            val reactedPerson = it.firstOrNull { person -> person.guid == reactor.guid }
                                            if (reactedPerson != null) {
                                                val lightweight = personBoundary.fromPerson(reactedPerson)
                                                ReactionsListItem(lightweight, reaction.emoji)
                                            } else {
                                                null
                                            }
                                        }
                            }
                            .toList()
                })
    }
}
