package com.obsaza.feature.badges

import com.calsanex.sdk.v2.api.BadgesApi
import com.obsaza.data.provider.FeatureTogglesProvider
import com.obsaza.sdk.ChatProvider
import io.reactivex.CompletableEmitter
import io.reactivex.processors.PublishProcessor

open class BadgesRepository(val badgesApi: BadgesApi,
                                           val chatBadges: MutableMap<String, Int>,
                                           val featureToggles: FeatureTogglesProvider) {

    companion object {
        val PAGE_SIZE = 100

        fun clearChatBadge(repo: BadgesRepository, chatInformation: ChatProvider.ChatInformationDelegate) {
            val currentValue = repo.chatBadges[chatInformation.jid] ?: -1
            if (currentValue > 0) {
                repo.badgesApi.deleteBadgesChat(chatInformation.jid)
                repo.setUnreadCount(0, chatInformation.jid)
            }
        }

        fun refreshChatBadges(repo: BadgesRepository, emitter: CompletableEmitter): Unit = with(repo) {
            val newValues: MutableMap<String, Int>

            try {
                newValues = mutableMapOf()

                var pageNumber = 1
                var paged: Boolean

                do {
                    val result = badgesApi.getBadgesChats(PAGE_SIZE, pageNumber)
                    for (badge in result.entities) {
                        newValues[badge.entity.jid] = badge.unreadCount
                    }

                    paged = (result.nextUri ?: "").isNotEmpty()
                } while (paged && ++pageNumber > 0)

                chatBadges.apply {
                    clear()
                    putAll(newValues)
                }

                total = repo.computeTotal()
                emitter.onComplete()
            } catch (e: Throwable) {
                emitter.onError(e)
            }

        }
    }

    val onTotalChanged: PublishProcessor<Int> = PublishProcessor.create()
    var total: Int = 0
        set(value) {
            if (field != value) {
                field = value
                onTotalChanged.onNext(value)

                if (value == 0) {
                    chatBadges.clear()
                }
            }
        }

    private fun computeTotal(): Int = synchronized(chatBadges) {
        chatBadges.values.sum()
    }

    fun getUnreadCount(jid: String): Int {
        return chatBadges[jid] ?: 0
    }

    fun setUnreadCount(count: Int, jid: String) {
        chatBadges[jid] = count
        total = computeTotal()
    }

}
