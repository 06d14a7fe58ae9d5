package com.obsaza.sdk.xmpp

import android.util.Log
import com.fasterxml.jackson.databind.ObjectMapper
import com.obsaza.OSApp
import com.obsaza.R
import com.obsaza.boundary.GeolocationBoundary
import com.obsaza.data.provider.NetworkPersonProfileProvider
import com.obsaza.data.provider.SignedInPerson
import com.obsaza.di.DependencyInjector
import com.obsaza.domain.Geolocation
import com.obsaza.domain.OutOfOfficeState
import com.obsaza.domain.RealtimePersonData
import com.obsaza.feature.badges.BadgesRepository
import com.obsaza.model.Person
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent
import com.obsaza.util.LogoutProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

/**
 * The data provider for realtime person data on the Hawk websocket.
 *
 * @param personProfileProvider A provider of Person models for Hawk data that does not have a Person domain model to be tied to
 * @param hawkTopicManager The class that handles the subscription and limits of the websocket topics
 * @param realtimeDataManager The class that stores realtime data
 * @param realtimeDataChangedEventPublishSubject A broadcast of when Hawk realtime data changes
 * @param geolocationBoundary Boundary class for obtaining geolocation information for the presently signed in user
 * @param badgesRepository The persistence layer for Badging information
 * @param objectMapper The JSON object mapper
 * @param signedInPerson Signed in person, used for the token revocation check
 * @param logoutProvider For ending the session in case of a revocation
 */
class HawkDataManager(val personProfileProvider: NetworkPersonProfileProvider,
                      val hawkTopicManager: HawkNotificationTopicManager,
                      val realtimeDataManager: RealtimeDataManager,
                      val realtimeDataChangedEventPublishSubject: PublishSubject<PersonRealtimeDataChangeEvent>,
                      val geolocationBoundary: GeolocationBoundary,
                      val badgesRepository: BadgesRepository,
                      val objectMapper: ObjectMapper,
                      val signedInPerson: SignedInPerson,
                      val logoutProvider: LogoutProvider) : DependencyInjector.ReleaseableComponent {
    private val logTag = HawkDataManager::class.java.simpleName
    private val httpClient = OkHttpClient()
    private val disposables = CompositeDisposable()
    private var webSocket: WebSocket? = null

    init {
        // Registering lets the injector call onRelease, which runs shutdown.
        OSApp.getInstance().getDependencyInjector().registerReleaseable(this)
    }

    private val hawkListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
        }

        override fun onFailure(webSocket: WebSocket, throwable: Throwable, response: Response?) {
            throwable.printStackTrace()
            if (this@HawkDataManager.webSocket === webSocket) {
                this@HawkDataManager.webSocket = null
                openChannel()
            }
        }

        @Throws(JSONException::class)
        override fun onMessage(webSocket: WebSocket, text: String) {
            try {
            // getString/getJSONObject throw JSONException when a key is missing, so one malformed
            // message ends processing of that message before any handler runs.
            val messageObject = JSONObject(text)
            val topicName = messageObject.getString("topicName")
            val eventBody = messageObject.getJSONObject("eventBody")
            // Topics without a GUID are dropped silently. A malformed GUID makes UUID.fromString
            // throw IllegalArgumentException, which skips this message.
            val personId = HawkEvent.GUID_REGEX.find(topicName)?.value?.let { UUID.fromString(it) } ?: return
            var outputEvent: HawkEvent? = null

            // The first matching branch wins. A topic that matches none leaves outputEvent null,
            // and the dispatch below then does nothing.
            when {
                topicName.endsWith(".presence") -> {
                    val presenceDefinition = eventBody.getJSONObject("presenceDefinition")
                    val statusId = presenceDefinition.getString("id")
                    val systemPresence = presenceDefinition.getString("systemPresence")
                    val message = eventBody.getString("message")
                    outputEvent = HawkEvent.HawkStatusEvent(personId, statusId, systemPresence, message)
                }
                topicName.endsWith(".outofoffice") -> {
                    val isActive = eventBody.getBoolean("active")
                    // Absent dates stay null, while absent geolocation fields below become empty
                    // strings.
                    val startDate = if (eventBody.has("startDate")) eventBody.getString("startDate") else null
                    val endDate = if (eventBody.has("endDate")) eventBody.getString("endDate") else null
                    val state = OutOfOfficeState(startDate, endDate, isActive)
                    outputEvent = HawkEvent.HawkOutOfOfficeEvent(personId, state)
                }
                topicName.endsWith(".routingStatus") -> {
                    val routingStatus = eventBody.getJSONObject("routingStatus")
                    val status = routingStatus.getString("status")
                    outputEvent = HawkEvent.HawkRoutingStatusEvent(personId, status)
                }
                topicName.endsWith(".conversationsummary") -> {
                    val summary = ConversationSummary()

                    // Types absent from the event body are never set here.
                    // onConversationSummaryEvent fills them through getOrCreatePair.
                    ConversationSummary.allTypes.forEach { type ->
                        if (eventBody.has(type)) {
                            val typeValue = eventBody.getJSONObject(type)
                            val contactCenterValue = typeValue.getJSONObject("contactCenter").getInt("active")
                            val enterpriseValue = typeValue.getJSONObject("enterprise").getInt("active")
                            summary.setPair(type, ConversationSummary.Pair(contactCenterValue, enterpriseValue))
                        }
                    }

                    outputEvent = HawkEvent.HawkConversationSummaryEvent(personId, summary)
                }
                topicName.endsWith(".geolocation") -> {
                    // Each location field is optional; a missing one becomes an empty string
                    // instead of throwing.
                    val country = if (eventBody.has("country")) eventBody.getString("country") else ""
                    val region = if (eventBody.has("region")) eventBody.getString("region") else ""
                    val city = if (eventBody.has("city")) eventBody.getString("city") else ""
                    outputEvent = HawkEvent.HawkGeolocationEvent(personId, country, region, city)
                }
                topicName.endsWith(".badges.chats") -> {
                    val entity = eventBody.getJSONObject("entity")
                    val jid = entity.getString("jabberId")
                    val count = eventBody.getInt("unreadCount")
                    val latestMessageTimestamp = eventBody.getString("lastUnreadNotificationDate")
                    val badgeSummary = ChatBadgeSummary(jid, count, latestMessageTimestamp)
                    outputEvent = HawkEvent.HawkChatBadgeEvent(personId, badgeSummary)
                }
                // This is matched with contains rather than a suffix, unlike the other topics.
                topicName.contains("v2.system.token_revoked") -> {
                    outputEvent = HawkEvent.HawkTokenRevocationEvent(personId)
                }
            }

            when (outputEvent) {
                is HawkEvent.HawkStatusEvent -> onStatusEvent(outputEvent)
                is HawkEvent.HawkOutOfOfficeEvent -> onOutOfOfficeEvent(outputEvent)
                is HawkEvent.HawkRoutingStatusEvent -> onRoutingStatusEvent(outputEvent)
                is HawkEvent.HawkConversationSummaryEvent -> onConversationSummaryEvent(outputEvent)
                is HawkEvent.HawkGeolocationEvent -> onGeolocationEvent(outputEvent)
                is HawkEvent.HawkChatBadgeEvent -> onChatBadgeEvent(outputEvent)
                is HawkEvent.HawkTokenRevocationEvent -> onTokenRevocationEvent(outputEvent)
                null -> Unit
            }
            } catch (e: JSONException) {
                Log.e(logTag, "Could not parse Hawk message", e)
            } catch (e: IllegalArgumentException) {
                Log.e(logTag, "Could not parse Hawk message", e)
            }
        }
    }

    /**
     * Handle sending off the realtime data provided for an update to chat badging
     *
     * @param event The model received from Hawk
     */
    private fun onChatBadgeEvent(event: HawkEvent.HawkChatBadgeEvent) {
        val badgeSummary = event.summary

        val jid = badgeSummary.jid
        val count = badgeSummary.unreadCount
        // The count is stored by jabberId rather than by personId, and there is no subscription
        // check.
        badgesRepository.setUnreadCount(count, jid)
    }

    /**
     * Handle updating the live data store with received event
     *
     * @param event The model received from Hawk
     */
    private fun onConversationSummaryEvent(event: HawkEvent.HawkConversationSummaryEvent) {
        // Events for people with no current subscription are dropped, so an unsubscribed person is
        // not re-added to the store and no change is published.
        if (hawkTopicManager.isSubscribed(event.userGuid)) {
            val data = realtimeDataManager.getPersonData(event.userGuid)
            val summary = event.summary

            // The pair is built as (contactCenter, enterprise) but the update methods take
            // (enterprise, contactCenter). For example,
            // {"call":{"contactCenter":{"active":2},"enterprise":{"active":1}}} gives Pair(2, 1)
            // and then updateCall(1, 2).
            val call = summary.getOrCreatePair(ConversationSummary.CALL)
            data.setCallCounts(call.enterprise, call.contactCenter)
            val chat = summary.getOrCreatePair(ConversationSummary.CHAT)
            data.setChatCounts(chat.enterprise, chat.contactCenter)
            val email = summary.getOrCreatePair(ConversationSummary.EMAIL)
            data.setEmailCounts(email.enterprise, email.contactCenter)
            val workflow = summary.getOrCreatePair(ConversationSummary.WORKFLOW)
            data.setWorkflowCounts(workflow.enterprise, workflow.contactCenter)
            val video = summary.getOrCreatePair(ConversationSummary.VIDEO)
            data.setVideoCounts(video.enterprise, video.contactCenter)

            publishChange(event.userGuid)
        }
    }

    /**
     * Handle updating the live data store with received event
     *
     * @param event The model received from Hawk
     */
    private fun onGeolocationEvent(event: HawkEvent.HawkGeolocationEvent) {
        if (hawkTopicManager.isSubscribed(event.userGuid)) {
            val data = realtimeDataManager.getPersonData(event.userGuid)
            data.geolocation = Geolocation(event.city, event.region, event.country)

            publishChange(event.userGuid)
        }
    }

    /**
     * Handle updating the live data store with received event
     *
     * @param event The model received from Hawk
     */
    private fun onOutOfOfficeEvent(event: HawkEvent.HawkOutOfOfficeEvent) {
        if (hawkTopicManager.isSubscribed(event.userGuid)) {
            val data = realtimeDataManager.getPersonData(event.userGuid)
            data.setOutOfOffice(event.state.active)
            data.setOutOfOfficeEndDate(event.state.endDate)

            publishChange(event.userGuid)
        }
    }

    /**
     * Handle updating the live data store with received event
     *
     * @param event The model received from Hawk
     */
    private fun onRoutingStatusEvent(event: HawkEvent.HawkRoutingStatusEvent) {
        if (hawkTopicManager.isSubscribed(event.userGuid)) {
            val data = realtimeDataManager.getPersonData(event.userGuid)
            data.setRoutingStatus(event.routingStatus)

            publishChange(event.userGuid)
        }
    }

    /**
     * Handle fetching the old person model and updating it
     *
     * @param event The model received from Hawk
     */
    private fun onStatusEvent(event: HawkEvent.HawkStatusEvent) {
        // Presence is applied only once the person is fetched. On error it is logged and the
        // update is lost.
        var subscription: Disposable? = null
        val fetch = personProfileProvider.getPersonByGuid(event.userGuid, false).subscribe(
                { person ->
                    subscription?.let { disposables.delete(it) }
                    updatePresence(event.statusId, event.systemPresence, event.message, person)
                },
                { e ->
                    subscription?.let { disposables.delete(it) }
                    Log.e(logTag, "Exception thrown fetching person", e)
                }
        )
        subscription = fetch
        disposables.add(fetch)
        if (fetch.isDisposed) disposables.delete(fetch)
    }

    /**
     * Handle revoking session/token. Will log out the user if the revocation is for the signed in person.
     *
     * @param event The model received from Hawk
     */
    private fun onTokenRevocationEvent(event: HawkEvent.HawkTokenRevocationEvent) {
        // Only a revocation for the signed-in person ends the session; revocations for anyone else
        // are ignored.
        if (event.userGuid == signedInPerson.get().guid) {
            logoutProvider.logout(OSApp.getInstance().applicationContext, OSApp.getInstance().getString(R.string.token_revocation), false)
        }
    }

    /**
     * Notify the data store updates
     */
    private fun publishChange(guid: UUID) {
        // Only the GUID is published, so listeners re-read the store for the new values.
        realtimeDataChangedEventPublishSubject.onNext(PersonRealtimeDataChangeEvent(guid))
    }

    fun shutdown() {
        // The socket is closed before the store is cleared and topic updates are stopped.
        closeWebSocket()
        disposables.clear()
        realtimeDataManager.clear()
        hawkTopicManager.stopUpdates()
    }

    fun closeWebSocket() {
        // 1001 is the standard WebSocket "going away" close code, sent with no reason. Nulling the
        // field makes a repeated close a no-op.
        webSocket?.close(1001, null)
        webSocket = null
    }

    /**
     * Take an initial person object and update the live data store with its hawk information
     */
    fun updatePersonRealtimeData(person: Person) {
        // This is an identity check against the EMPTY sentinel, so a person without realtime data
        // never overwrites what the store already holds.
        if (person.realtimePersonDataReference !== RealtimePersonData.EMPTY) {
            realtimeDataManager.putPersonData(person.guid, person.realtimePersonDataReference)
        }
    }

    override fun onRelease() {
        shutdown()
    }

    /**
     * Take an initial person object and update the live data store with its presence information
     */
    fun updatePresence(organizationPresenceId: String, systemPresence: String, status: String, person: Person) {
        // The subscription is checked here, after the asynchronous person fetch, so a subscription
        // removed while the fetch ran is honoured.
        if (!hawkTopicManager.isSubscribed(person.guid)) return

        val data = realtimeDataManager.getPersonData(person.guid)

        data.setOrganizationPresenceId(organizationPresenceId)
        realtimeDataManager.setSystemPresence(person.guid, systemPresence)
        data.setPresenceMessage(status)

        publishChange(person.guid)
    }

    /**
     * Initialize the web socket connection
     */
    fun openChannel() {
        hawkTopicManager.getChannel { channel ->
            val request = Request.Builder().url(channel.connectUri!!).build()
            // The same listener instance serves every socket opened by this manager.
            webSocket = httpClient.newWebSocket(request, hawkListener)
        }
    }

    /**
     * Subscribe to updates for chat badging
     *
     * @param personGuid The person to subscribe for badging (Self person for the purposes of badging)
     */
    fun subscribeBadging(personGuid: String) {
        // Badging topics use Persistent priority. A personGuid that is not a valid UUID throws
        // IllegalArgumentException.
        val item = HawkTopicItem(UUID.fromString(personGuid), HawkTopicType.Badging, HawkTopicPriority.Persistent)
        hawkTopicManager.addTopic(item)
    }

    /**
     * Subscribe to updates for a person
     *
     * @param personGuid The person to subscribe for presence updates
     * @param priority The subscription will be confined to this subscription priority
     */
    fun subscribePresence(personGuid: UUID, priority: HawkTopicPriority) {
        val item = HawkTopicItem(personGuid, HawkTopicType.Presence, priority)
        hawkTopicManager.addTopic(item)
    }

    /**
     * Subscribe a set of people to presence updates with the ongoing priority.
     *
     * @param personGuids The people to subscribe for presence updates
     */
    fun setOngoingPresenceSubscriptions(personGuids: List<UUID>) {
        // Only clearing the ongoing topics so that focused subscriptions are not disturbed
        hawkTopicManager.prioritizeOngoing()

        // All items are built first and handed to the topic manager in a single addTopics call.
        val subscriptions = personGuids.map { personId ->
            HawkTopicItem(personId, HawkTopicType.Presence, HawkTopicPriority.Ongoing)
        }
        hawkTopicManager.addTopics(subscriptions)
    }

    /**
     * Removes all focused topic subscriptions
     */
    fun clearSubscriptions() {
        hawkTopicManager.prioritizeFocused()
    }

    /**
     * Remove a subscription for a user from receiving future updates
     */
    fun removePresenceSubscription(personGuid: UUID, priority: HawkTopicPriority) {
        hawkTopicManager.removePersonTopic(personGuid, HawkTopicType.Presence, priority)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
