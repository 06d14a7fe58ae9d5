package com.obsaza.sdk.xmpp

import com.calsanex.sdk.v2.model.ChannelTopic
import java.io.Serializable
import java.util.concurrent.Callable

// kind 0 creates a notification channel, any other kind subscribes the channel to the given topics.
class ChannelCallable(private val manager: HawkNotificationTopicManager,
                      private val payload : Serializable,
                      private val kind : Int) : Callable<Any> {



    /**
     * Erasure means the list cast checks only ArrayList, not its element type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call() : Any {
        return if (kind == 0){
            // Kind 0 requires a String payload, or the cast throws ClassCastException.
            return manager.notificationsApi.postNotificationsChannels(payload as String)
        } else {
            // Any other kind requires a list of topics.
            return manager.notificationsApi.putNotificationsChannelSubscriptions(manager.channelId, payload as ArrayList<ChannelTopic>, true)
        }

    }
}
