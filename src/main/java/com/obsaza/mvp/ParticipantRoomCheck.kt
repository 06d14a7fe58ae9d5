/*
 * Checks one person's membership in a chat through the model's suggestion provider and files them
 * either as a participant or as a user to be added. Once the model is waiting and all checks have
 * finished, it publishes the callback event unless a send is pending, then clears the pending
 * flag.
 */
package com.obsaza.mvp

import com.obsaza.model.Person

internal class ParticipantRoomCheck(
        val model: ChatSendModel,
        val participant: Person,
        val chatId: String,
) {
    fun run() {
        // Marked unfinished first, so allParticipantsChecked stays false during the provider call.
        model.getRoomCheckResults().put(participant, false)
        val participantsInRoom = model.atMentionSuggestionProvider.isChatParticipant(participant, chatId)
        if(participantsInRoom) {
            model.addParticipantInRoom(participant)
        } else {
            model.apply {
                addUserToBeAdded(participant)
            }

        }
        // Recorded only after the participant is listed, so the event below sees it.
        model.getRoomCheckResults().put(participant, true)
        if(model.waitingForCallback && model.allParticipantsChecked()) {
            model.waitingForCallback = false
            if(!model.isMessageSendPending()) {
                model.mOnChatApiCallbackReceivedEventPublishSubject.onNext(
                        ChatSendModel.OnChatApiCallbackReceivedEvent()
                )
            }
            model.clearMessageSendPending()
        }
    }
}
