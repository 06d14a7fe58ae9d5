package com.obsaza.domain.interactor

import com.obsaza.data.provider.SignedInPerson
import com.obsaza.model.LightweightPerson
import com.obsaza.mvp.CreatePersonalGroupChatModel
import com.obsaza.sdk.ChatProvider

/**
 * An interaction class that manages the creation of an ad-hoc group chat.
 */
class CreatePersonalGroupChatInteractor(private val chatProvider: ChatProvider,
                                        private val me: SignedInPerson,
                                        private val model: CreatePersonalGroupChatModel) {

    fun addInvitation(person: LightweightPerson) {
        // Ensure that someone doesn't try to invite themselves to their own chat.
        if (me.get().guid == person.guid) {
            return
        }

        model.invitations.apply {
            if (isEmpty()) {
                add(person)
            } else {
                // Ensure that we don't invite anyone twice by checking existing invitations via their guid.
                if (none { it.guid == person.guid }) {
                    add(person)
                }
            }
        }
    }

    fun removeInvitation(uninvitation: LightweightPerson) {
        // Removal uses LightweightPerson equality, not the guid match used when adding.
        model.invitations.remove(uninvitation)
    }

    /**
     * The invitations argument is used, not model.invitations.
     */
    fun createChat(name: String?, invitations: List<LightweightPerson>): ChatProvider.ChatInformationDelegate {
        val chatInformation = chatProvider.createGroupChat(invitations)
        // The name is passed on even when null or blank. Analytics only records whether it was
        // non-blank.
        chatInformation.updateName(name)
        model.analytics.createPersonalGroupChat(invitations.size, !name.isNullOrBlank())
        return chatInformation
    }
}
