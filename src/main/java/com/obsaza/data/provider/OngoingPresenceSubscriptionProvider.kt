/*
 * Keeps the ongoing presence subscriptions in HawkDataManager equal to the combined guids of
 * one-to-one chat partners and favorite people, but only while the app is in the foreground.
 * Foreground events call start and background events call stop. Start wires chat-list changes and
 * successful person or room favorite edits into one signal subject, and that subject is throttled
 * into updateOngoingPresenceSubscriptions. The disposables composite doubles as the running flag,
 * and the synchronized methods share it. onRelease stops everything for good.
 */
package com.obsaza.data.provider

import com.obsaza.OSApp
import com.obsaza.di.DependencyInjector
import com.obsaza.event.FavoritesModifiedEvent
import com.obsaza.event.OSActivityVisibilityEvent
import com.obsaza.sdk.ChatProvider
import com.obsaza.sdk.xmpp.HawkDataManager
import com.obsaza.util.OSActivityLifeCycleCallbacks
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Predicate
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.internal.operators.observable.ObservableFilter
import io.reactivex.internal.operators.observable.ObservableThrottleLatest
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.TimeUnit

internal class OngoingPresenceSubscriptionProvider(private val chatProvider: ChatProvider,
                                                   private val favoritesProvider: FavoritesProvider,
                                                   private val hawkDataManager: HawkDataManager,
                                                   osActivityLifeCycleCallbacks: OSActivityLifeCycleCallbacks) : DependencyInjector.ReleaseableComponent {
    private val disposables = CompositeDisposable()
    private val presenceChangeSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Held apart from disposables because stop() clears those, yet visibility events must keep
     * arriving after backgrounding.
     */
    private var visibilityObserver: LambdaObserver<in OSActivityVisibilityEvent>? = null
    /**
     * The last list sent; null after stop, so the next update always sends.
     */
    private var ongoingSubscriptionIds: List<UUID>? = null
    private var released = false

    init {
        OSApp.getInstance().dependencyInjector.registerReleaseable(this)
        visibilityObserver = osActivityLifeCycleCallbacks.visibilityEvents.observeOn(Schedulers.computation())
                .subscribe { osActivityVisibilityEvent ->
                    when (osActivityVisibilityEvent) {
                        OSActivityVisibilityEvent.FOREGROUNDED -> start()
                        OSActivityVisibilityEvent.BACKGROUNDED -> stop()
                    }
                } as LambdaObserver<in OSActivityVisibilityEvent>
    }

    @Synchronized
    fun start() {
        // A non-empty composite means start has already run, so a repeated foreground event adds
        // no duplicate subscriptions.
        if (released || disposables.size() > 0) {
            return
        }

        disposables.add(chatProvider.chatsListChangedEventSubject.observeOn(Schedulers.computation()).subscribe { presenceChangeSubject.onNext(Unit) })
        val presenceEntityTypes = arrayOf("person", "room")
        disposables.add(ObservableFilter(favoritesProvider.favoritesModifiedEventPublishSubject, Predicate<FavoritesModifiedEvent> { favoritesModifiedEvent -> favoritesModifiedEvent.success && favoritesModifiedEvent.entityType in presenceEntityTypes })
                .subscribe { presenceChangeSubject.onNext(Unit) })
        // With emitLast false, the first signal passes at once and later ones within each second
        // collapse to the latest, e.g. five signals in 200 ms give one update now and one about a
        // second later.
        disposables.add(ObservableThrottleLatest(presenceChangeSubject, 1L, TimeUnit.SECONDS, Schedulers.computation(), false).observeOn(Schedulers.computation())
                .subscribe { updateOngoingPresenceSubscriptions() })
        // Sends one signal at once so subscriptions are set on start without waiting for a change.
        presenceChangeSubject.onNext(Unit)
    }

    @Synchronized
    private fun updateOngoingPresenceSubscriptions() {
        // An update that was waiting for the lock while stop() ran finds the composite empty and
        // does not restore subscriptions stop() just cleared.
        if (disposables.size() == 0) {
            return
        }
        val chatPersonGuids = chatProvider.chatInformationDelegates
                .filterNot { it.isMultiuserChat }
                .mapNotNull { it.chatParticipant?.guid }

        val favoritePersonGuids = favoritesProvider.favoritePeopleIds
        // toSet removes duplicates and keeps first-seen order: chats [A, B] and favorites [B, C]
        // give [A, B, C].
        val guids = (chatPersonGuids + favoritePersonGuids).toSet().toList()

        // List equality depends on order, so the same guids in a new order are sent again.
        if (ongoingSubscriptionIds != guids) {
            ongoingSubscriptionIds = guids
            hawkDataManager.setOngoingPresenceSubscriptions(guids)
        }
    }

    @Synchronized
    fun stop() {
        disposables.clear()
        // The empty list is sent even if start never ran.
        hawkDataManager.setOngoingPresenceSubscriptions(emptyList())
        ongoingSubscriptionIds = null
    }

    @Synchronized
    override fun onRelease() {
        // The released flag keeps start() from subscribing again after release.
        released = true
        stop()
        visibilityObserver?.let(DisposableHelper::dispose)
        visibilityObserver = null
    }

    companion object {
        private val TAG = OngoingPresenceSubscriptionProvider::class.simpleName
    }
}
