/*
 * Downloads every page of the chat roster and turns its entities into pubsub Items. Before each
 * entity is converted, it is stored as a side effect: rooms are indexed as groups, users are
 * cached as person profiles and pushed to the realtime data manager, and any favorite is
 * registered with the favorites provider. Once the whole list is built, a refresh event tells
 * favorites observers to reload.
 */
package com.obsaza.data.provider

import com.obsaza.data.transformer.ChatRosterEntityTransformer
import com.obsaza.event.FavoritesRefreshedEvent
import com.obsaza.model.ChatRosterResponse
import com.obsaza.sdk.xmpp.HawkDataManager
import io.reactivex.Observable
import io.reactivex.Single
import org.jivesoftware.smackx.pubsub.Item

class ChatRosterProvider(private val networkHelper: NetworkHelper,
                         private val groupProvider: NetworkGroupProvider,
                         private val personProfileProvider: NetworkPersonProfileProvider,
                         private val favoritesProvider: FavoritesProvider,
                         private val entityTransformer: ChatRosterEntityTransformer,
                         private val hawkDataManager: HawkDataManager) {

    /**
     * Entities are stored before the id filter runs, so an entity whose item is dropped is still
     * indexed and cached. The single emitted list holds the items of all pages in page order.
     */
    fun get(): Single<List<@JvmSuppressWildcards Item>> {
        return loadChatRosterPages(null)
                .flatMapIterable { response -> response.entities }
                .doOnNext {
                    storeEntity(it)
                }
                .map { entity ->
                    entityTransformer.toItem(entity)
                }
                // drop items without an id
                .filter { item -> item.id?.isNotEmpty() ?: false }
                .toList()
                .doOnSuccess { favoritesProvider.getFavoritesRefreshedEventPublishSubject().onNext(FavoritesRefreshedEvent()) }
    }

    /**
     * Called with null for the first page, then calls itself for each next page. Each response is
     * emitted before the next page is requested, so pages arrive in order. An error on a later
     * page ends the stream quietly with the pages already loaded, while an error on the first page
     * reaches the caller.
     */
    private fun loadChatRosterPages(afterParameter: String?): Observable<ChatRosterResponse> {
        return networkHelper.getChatRoster(afterParameter)
                .toObservable()
                .concatMap {
                    response ->
                    val nextUrl = response.nextUri
                    // Example: a next link ending in "?after=abc" gives "abc" as the next page
                    // parameter.
                    val nextPageParameter = if (nextUrl != null) nextUrl.split("after=")[1] else null
                    if (nextPageParameter != null && nextPageParameter.isNotEmpty()) {
                        Observable.just(response)
                                .concatWith(loadChatRosterPages(nextPageParameter).onErrorResumeNext(Observable.empty()))
                    } else {
                        Observable.just(response)
                    }
                }
    }

    /**
     * A room takes precedence over a user, and an entity with neither is ignored. If the room
     * can't be turned into a group, its favorite is still recorded by room jid.
     */
    private fun storeEntity(entity: ChatRosterResponse.Entity) {
        val room = entity.room
        val entityTransformer = this.entityTransformer
        val favorites = this.favoritesProvider
        if (room != null) {
            val images = entity.images;
            val group = entityTransformer.toGroup(room, images)
            val favorite = entity.favorite
            if (group != null) {
                groupProvider.indexGroup(group)
                if (favorite != null) {
                    favorites.putGroupFavorite(group, favorite.externalId)
                }
            } else if (room.jid != null && favorite != null) {
                favorites.putRoomFavorite(room.jid, favorite.externalId)
            }
        } else if (entity.user != null) {
            val images = entity.images;
            val person = entityTransformer.toPerson(entity.user, images)
            personProfileProvider.cachePerson(person)
            hawkDataManager.updatePersonRealtimeData(person)
            val favorite = entity.favorite
            if (favorite != null) {
                favorites.putPersonFavorite(person, favorite.externalId)
            }
        }
    }
}
