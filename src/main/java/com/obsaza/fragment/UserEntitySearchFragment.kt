package com.obsaza.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewmodel.CreationExtras
import com.calsanex.sdk.v2.model.User
import com.calsanex.sdk.v2.model.getIdAsGuid
import com.obsaza.activity.Profile
import com.obsaza.adapter.AutoCompleteAdapter
import com.obsaza.adapter.EntitySearchAdapter
import com.obsaza.data.provider.UserRowSearchViewModelProvider
import com.obsaza.di.ComponentModel
import com.obsaza.domain.UserSearch
import com.obsaza.domain.payload.EntitySelection
import com.obsaza.event.ClearPeopleSearchCountEvent
import com.obsaza.event.DirectedSearchTagEvent
import com.obsaza.event.PeopleSearchCountEvent
import com.obsaza.mvp.PeopleRowSearchModel
import com.obsaza.ui.view.PeopleRowAutoCompleteView
import com.obsaza.ui.widget.SearchTermView
import com.obsaza.util.buildFieldPrefixMap
import com.obsaza.util.parseQuery
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class UserEntitySearchFragment : EntitySearchFragment<UserSearch.Query, PeopleRowSearchModel.UserModel, UserSearch>() {

    @Inject lateinit var userRowSearchViewModelProvider: UserRowSearchViewModelProvider

    @Inject lateinit var directedSearchTagEventSubject: PublishSubject<DirectedSearchTagEvent>

    @Inject lateinit var userEntitySelectedSubject: PublishSubject<EntitySelection<User>>

    @Inject lateinit var peopleSearchCountEventSubject: PublishSubject<PeopleSearchCountEvent>

    lateinit var directedSearchFieldPrefixes: Map<String, UserSearch.Field>

    // Mode 0 opens the person's profile, mode 1 publishes the selection.
    private fun handleSelection(selection: EntitySelection<User>) {
        // A selection mode other than 0 or 1 does nothing.
        when (selectionMode()) {
            SELECTION_OPEN_PROFILE -> {
                val intent = Intent(context, Profile::class.java).putExtra("com.obsaza.intent.extra.person_guid", selection.id)
                startActivity(intent)
            }
            1 -> {
                userEntitySelectedSubject.onNext(selection)
            }
        }
    }

    private fun onLoadedUserModelClicked(userModel: PeopleRowSearchModel.UserModel.Present) = handleSelection(
            EntitySelection(User::class.java, userModel.user.getIdAsGuid(), userModel.user)
    )

    /**
     * Only clicks on Present user models lead to a selection; any other model variant is ignored.
     */
    override fun bindSearch(search: UserSearch) {
        super.bindSearch(search)
        (requireBinding().searchResults.adapter as EntitySearchAdapter<UserSearch.Query, PeopleRowSearchModel.UserModel, UserSearch>).let { entitySearchAdapter ->
            searchDisposables().add(entitySearchAdapter.onPersonClicked
                    .filter { model -> model.userModel is PeopleRowSearchModel.UserModel.Present }
                    .map { model -> model.userModel as PeopleRowSearchModel.UserModel.Present }
                    .subscribe { onLoadedUserModelClicked(it) })
        }
    }

    override fun createDefaultQuery(): UserSearch.Query {
        return UserSearch.Query(null)
    }

    override fun onSearchCleared() {
        super.onSearchCleared()
        clearPeopleSearchCountEventPublishSubject.onNext(ClearPeopleSearchCountEvent())
    }

    /**
     * The search is expected to exist once a count is published; a null search throws here. A
     * negative size is never published.
     */
    override fun publishSearchCount() {
        super.publishSearchCount()
        val search = searchViewModel().search!!
        if (search.size >= 0) {
            peopleSearchCountEventSubject.onNext(PeopleSearchCountEvent(search.size))
        }
    }

    /**
     * Input is trimmed and parsed against the directed-search prefixes. Only the first refinement
     * found in it is merged into the existing ones; the set drops an exact repeat. If parsing
     * yields nothing, the query string falls back to "".
     */
    override fun buildQuery(): UserSearch.Query {
        val queryText = requireBinding().searchInput.text.toString().trim()
        val currentRefinements = searchViewModel().search?.query?.refinements?.toMutableSet() ?: mutableSetOf()
        val queryFromInput = queryText.parseQuery(directedSearchFieldPrefixes)
        queryFromInput?.refinements?.firstOrNull()?.let { currentRefinements.add(it) }
        return UserSearch.Query(queryFromInput?.queryString ?: "", currentRefinements.toList())
    }

    /**
     * The term views are cleared first so every render rebuilds them from the current refinements
     * instead of appending duplicates.
     */
    override fun renderQuery() {
        requireBinding().searchInput.setText(searchViewModel().query?.queryString ?: "")
        requireBinding().searchTerms.removeAllViews()
        val refinements = searchViewModel().search?.query?.refinements
        if (refinements != null && refinements.isNotEmpty()) {
            refinements.forEach {
                val field = it.field
                val term = SearchTermView.DirectedSearchTerm(field.id, getString(field.titleStringId), it.value, false)
                val termView = SearchTermView(context)
                termView.setSearchTerm(term, true, true)
                // Deleting a term drops that refinement, redraws, then searches again, so the
                // results match the remaining terms.
                termView.setOnDeleteListener(fun() {
                    searchViewModel().removeRefinement(it)
                    render()
                    search()
                })
                requireBinding().searchTerms.addView(termView)
            }
            requireBinding().searchTermsContainer.visibility = View.VISIBLE
        } else {
            requireBinding().searchTermsContainer.visibility = View.GONE
        }
    }

    override fun getDefaultViewModelCreationExtras() = CreationExtras.Empty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The prefix map is lateinit, so this must run before buildQuery parses any input.
        directedSearchFieldPrefixes = buildFieldPrefixMap(requireContext())
    }

    override fun injectDependencies(components: ComponentModel) {
        components.requireLanguageProvisionComponent().inject(this)
        // The provider is taken from the injected field, so injection has to come first.
        provider = userRowSearchViewModelProvider
    }

    override fun setupAutoComplete() {
        super.setupAutoComplete()
        val adapter = requireBinding().searchInput.adapter as AutoCompleteAdapter
        adapter.setOnEntitySelected {
            val model = it as PeopleRowAutoCompleteView.Model
            // Autocomplete models must carry an id. The input is cleared after the selection so
            // the chosen name does not linger as query text.
            val selection = EntitySelection(User::class.java, model.id!!, model.user)
            handleSelection(selection)
            requireBinding().searchInput.setText(null)
        }
    }

    override fun trackScreenView() {
        activity?.let { getAnalytics().trackPeopleSearch(it) }
    }

    override fun onSubscribeToObservables(disposables: DisposableContainer?) {
        super.onSubscribeToObservables(disposables)
        if (disposables != null) {
            // Events are moved to the main thread because the handler edits the input view. The
            // cursor is placed after the inserted term. With a null container nothing is
            // subscribed.
            disposables.add(directedSearchTagEventSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { event -> requireBinding().searchInput.setText(event.term); requireBinding().searchInput.setSelection(event.term.length) })
        }
    }

    companion object {

        const val SELECTION_OPEN_PROFILE = 0
    }
}
