/*
 * Keeps the subscription list of one notification channel in step with a local set of person
 * topics. The add, prioritize and remove methods change the topics and then re-arm a single
 * delayed Runnable on the Handler, so a burst of changes collapses into one request: a PUT of the
 * whole list, or a DELETE when the list is empty. getChannel must set channelId before any request
 * is sent; until then the Runnable re-posts itself every 250 ms. isSubscribed answers from the
 * guids captured at the last push, and stopUpdates cancels pending runs and the channel lookup.
 */
package com.obsaza.sdk.xmpp

import android.os.Handler
import android.util.Log
import com.calsanex.sdk.v2.api.NotificationsApi
import com.calsanex.sdk.v2.api.request.GetNotificationsChannelsRequest
import com.calsanex.sdk.v2.model.Channel
import com.calsanex.sdk.v2.model.ChannelEntityListing
import com.calsanex.sdk.v2.model.ChannelTopic
import com.obsaza.api.publicapi.v2.util.RxApiRequest
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.completable.CompletableFromCallable
import io.reactivex.internal.operators.single.SingleFromCallable
import java.util.UUID
import java.util.concurrent.Callable

private const val TAG = "HawkNotificationTopicManager"

/**
 * Makes the id this client is known by on the notification service for the current session: it is
 * the chat resource and the focus holder id, so notifications can skip the focused client.
 */
fun createNotificationTopic(transport: XmppTransportProvider): String = UUID.randomUUID().toString()

class HawkNotificationTopicManager(
    val rxApiRequests: RxApiRequest.Factory,
    val notificationsApi: NotificationsApi
) {
    private val topics = HawkTopics()
    // Snapshot of person guids taken at the last push. It is replaced on each PUT and cleared on
    // each DELETE.
    private var personGuids: MutableSet<UUID> = mutableSetOf()
    // The no-argument Handler binds to the Looper of the constructing thread, so the manager must
    // be created on a thread with a Looper, and every topic push runs on that thread.
    private val handler = Handler()
    private val disposables = CompositeDisposable()

    // Set only by getChannel's success paths; while it is null, scheduled updates keep waiting.
    internal var channelId: String? = null

    fun addTopic(item: HawkTopicItem) = topics.addItem(item).also {
        scheduleUpdate()
    }

    fun addTopics(list: List<HawkTopicItem>) = topics.addItems(list).also {
        scheduleUpdate()
    }

    fun stopUpdates() {
        handler.removeCallbacksAndMessages(null)
        disposables.clear()
    }

    // Reuses the first listed streaming channel if there is one, and otherwise creates a channel
    // with a POST. Either way it stores the channel id before calling onComplete. Errors are only
    // logged, so on failure onComplete is not called and channelId keeps its old value.
    fun getChannel(onComplete: (Channel) -> Unit) {
        val connectionType = GetNotificationsChannelsRequest.connectionTypeValues.STREAMING.toString()
        val includeType = GetNotificationsChannelsRequest.includechannelsValues.TOKEN.toString()

        val channelsRequest =
                rxApiRequests.executeSingle(SingleFromCallable<ChannelEntityListing>(Callable {
                    notificationsApi.getNotificationsChannels(includeType, connectionType)
                }))
        val getChannels = ConsumerSingleObserver<ChannelEntityListing>({ channels ->
            if (channels.entities.size > 0) {
                val channel = channels.entities[0]
                channelId = channel.id
                onComplete.invoke(channel)
            } else {
                rxApiRequests.executeSingle(SingleFromCallable<Channel>(Callable {
                    notificationsApi.postNotificationsChannels(connectionType)
                })).subscribe(
                        ConsumerSingleObserver<Channel>({ channel ->
                            channelId = channel.id
                            onComplete.invoke(channel)
                        }, { error ->
                            Log.w(TAG, "Error received posting notification channels", error)
                        })
                )
            }
        }, { error ->
            Log.w(TAG, "Error received getting notifications channels", error)
        })
        channelsRequest.subscribe(getChannels)

        // Only the listing observer is tracked here, so stopUpdates can dispose of the lookup.
        disposables.add(getChannels)
    }

    private fun scheduleUpdateSoon() {
        handler.removeCallbacks(updateTopicsRunnable)
        handler.postDelayed(updateTopicsRunnable, 250)
    }

    // Removing the callback before posting keeps at most one pending run, and each call pushes
    // that run back. For example, five changes made 100 ms apart give a single run 300 ms after
    // the last change.
    private fun scheduleUpdate() {
        handler.removeCallbacks(updateTopicsRunnable)
        handler.postDelayed(updateTopicsRunnable, 300)
    }

    private val updateTopicsRunnable = Runnable {
        // With no channel there is nothing to subscribe on, so the run retries every 250 ms until
        // getChannel sets channelId or stopUpdates removes the callback.
        if (channelId == null) {
            scheduleUpdateSoon()
        } else {
            // An empty topic set deletes the channel's subscriptions instead of sending an empty
            // list.
            if (topics.isEmpty()) {
                rxApiRequests.fromCompletable(CompletableFromCallable(Callable {
                    notificationsApi.deleteNotificationsChannelSubscriptionsWithHttpInfo(channelId!!)
                })).subscribe(CallbackCompletableObserver({ error ->
                    Log.e(TAG, "deleteNotificationsChannelSubscriptionsWithHttpInfo failed", error)
                }, {}))
                personGuids.clear()
            } else {
                // Each run sends the full current topic list, not only the changes since the last
                // run.
                val channels = topics.list.map { topic ->
                    ChannelTopic().id(topic)
                }

                val size = channels.size

                rxApiRequests.fromCompletable(CompletableFromCallable(Callable {
                    notificationsApi.putNotificationsChannelSubscriptions(channelId!!, channels)
                })).subscribe(CallbackCompletableObserver({ error ->
                    Log.e(TAG, "putNotificationsChannelSubscriptions failed", error)
                }, {}))
                // Recorded when the request is issued, not when the PUT succeeds, so isSubscribed
                // reports the requested state.
                personGuids = topics.allPersonGuids
            }
        }
    }

    fun isSubscribed(guid: UUID): Boolean = personGuids.contains(guid)

    fun prioritizeFocused() {
        topics.prioritize(HawkTopicPriority.Focused)
        scheduleUpdate()
    }

    fun prioritizeOngoing() {
        topics.prioritize(HawkTopicPriority.Ongoing)
        scheduleUpdate()
    }

    // The guid, type and priority passed here are the three fields that HawkTopicItem equality
    // compares.
    fun removePersonTopic(personGuid: UUID, type: HawkTopicType, priority: HawkTopicPriority) {
        topics.removeTopic(personGuid, type, priority)
        scheduleUpdate()
    }
}
