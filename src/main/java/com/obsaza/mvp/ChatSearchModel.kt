/*
 * Holds the state of a chat search screen for one jid and type, including a provider assigned
 * later and a pending query. The query, search text and search are each kept in a BehaviorSubject
 * and exposed through a delegated property.
 */
package com.obsaza.mvp

import com.google.common.base.Optional
import com.obsaza.data.provider.ChatSearchProvider
import com.obsaza.domain.ChatSearch
import com.obsaza.sdk.ChatProvider
import com.obsaza.util.rx.getValue
import com.obsaza.util.rx.setValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class ChatSearchModel(val jid: String,
                      val type: String,
                      val chat: ChatProvider.ChatInformationDelegate) {
	lateinit var provider: ChatSearchProvider

	var pendingQuery: ChatSearch.Query? = null

	val disposables = CompositeDisposable()

	/**
	 * The subject starts as absent, so new subscribers receive an empty query at once.
	 */
	val querySubject = BehaviorSubject.createDefault(Optional.absent<ChatSearch.Query>())

	var query by querySubject

	/**
	 * Unlike the query and search subjects, this one has no default, so subscribers get nothing
	 * until text is first set.
	 */
	val searchTextSubject = BehaviorSubject.create<String>()

	var searchText by searchTextSubject

	val searchSubject = BehaviorSubject.createDefault(Optional.absent<ChatSearch>())

	var search by searchSubject

	val searchDisposables = CompositeDisposable()
}
