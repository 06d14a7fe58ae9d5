package com.obsaza.domain.interactor

import com.obsaza.data.provider.FavoritesProvider
import com.obsaza.domain.ChatRosterUnreadCountsByType
import com.obsaza.feature.badges.BadgesRepository
import com.obsaza.sdk.ChatProvider
import io.reactivex.Single

class ChatRosterUnreadCountByTypeInteractor(private val chatProvider: ChatProvider,
                                            private val favoritesProvider: FavoritesProvider,
                                            private val badgesRepository: BadgesRepository) {

    /**
     * Counts the unread chats of each roster section from the chats the chat provider holds when
     * the Single is subscribed. The sections split chats as the roster lists do: group chats, and
     * one-to-one chats whose participant is not deleted; favourites are taken from either kind.
     */
    fun getUnreadCountsByType(): Single<ChatRosterUnreadCountsByType> = Single.fromCallable {
        var people = 0
        var groups = 0
        var favorites = 0
        for (chat in chatProvider.chatInformationDelegates) {
            if (!isUnread(chat)) {
                continue
            }
            if (chat.isMultiuserChat) {
                groups++
                if (favoritesProvider.isRoomFavorite(chat.jid)) {
                    favorites++
                }
            } else if (!chat.chatParticipant.isDeleted) {
                people++
                if (favoritesProvider.isPersonFavorite(chat.chatParticipant)) {
                    favorites++
                }
            }
        }
        ChatRosterUnreadCountsByType(people, groups, favorites)
    }

    /**
     * A chat is unread when the badges report unread messages for it, or when it is marked unread
     * and not muted, the same test the roster rows style themselves by.
     */
    private fun isUnread(chat: ChatProvider.ChatInformationDelegate): Boolean =
        badgesRepository.getUnreadCount(chat.jid) != 0 || (!chat.isMuted && chat.isUnread)
}
