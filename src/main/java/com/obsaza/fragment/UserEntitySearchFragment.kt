/*
 * Runs a people search screen. Query text and refinement chips are merged into a UserSearch.Query,
 * and the query is drawn back into the search box and chips. A user picked from the result list or
 * from auto-complete goes through handleSelection, which either opens a profile screen or
 * publishes the selection, depending on the search mode. onCreate must build the field prefix map
 * before buildQuery runs, and injectDependencies hands the injected provider to the base class.
 * Result counts, clear events and directed search tags travel through Rx subjects.
 */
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

    /**
     * Set in onCreate; buildQuery reads it, so calling buildQuery earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var directedSearchFieldPrefixes: Map<String, UserSearch.Field>

    // Mode 0 opens the person's profile, mode 1 publishes the selection.
    private fun handleSelection(selection: EntitySelection<User>) {
        // The when has no else, so any mode other than 0 or 1 does nothing.
        when (searchMode()) {
            SELECTION_OPEN_PROFILE -> {
                val intent = Intent(context, Profile::class.java).putExtra("com.obsaza.intent.extra.person_guid", selection.id)
                startActivity(intent)
            }
            1 -> {
                userEntitySelectedSubject.onNext(selection)
            }
        }
    }

    /**
     * Only Present models reach here, because bindSearch filters out every other UserModel kind.
     */
    private fun onLoadedUserModelClicked(userModel: PeopleRowSearchModel.UserModel.Present) = handleSelection(
            EntitySelection(User::class.java, userModel.user.getIdAsGuid(), userModel.user)
    )

    override fun bindSearch(search: UserSearch) {
        super.bindSearch(search)
        (binding.searchList.adapter as EntitySearchAdapter<UserSearch.Query, PeopleRowSearchModel.UserModel, UserSearch>).let { entitySearchAdapter ->
            disposables().add(entitySearchAdapter.onPersonClicked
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
        clearPeopleSearchCountEventSubject.onNext(ClearPeopleSearchCountEvent())
    }

    override fun publishSearchCount() {
        super.publishSearchCount()
        val search = searchViewModel().search!!
        // Negative sizes are not published; a size of 0 still publishes a count of 0.
        if (search.size >= 0) {
            peopleSearchCountEventSubject.onNext(PeopleSearchCountEvent(search.size))
        }
    }

    override fun buildQuery(): UserSearch.Query {
        val queryText = binding.searchBox.text.toString().trim()
        // Copying into a set keeps earlier refinements, so one equal to a refinement already held
        // is not added twice.
        val currentRefinements = searchViewModel().query?.refinements?.toMutableSet() ?: mutableSetOf()
        val queryFromInput = parseQuery(queryText, directedSearchFieldPrefixes)
        // Only the first refinement parsed from the text is merged, and any others are dropped.
        queryFromInput?.refinements?.firstOrNull()?.let { currentRefinements.add(it) }
        // If parseQuery returns null, the query string is empty but the existing refinements are
        // kept.
        return UserSearch.Query(queryFromInput?.queryString ?: "", currentRefinements.toList())
    }

    override fun renderQuery() {
        binding.searchBox.setText(searchViewModel().query?.queryString ?: "")
        // Chips are rebuilt from scratch on every render, so repeated renders do not stack
        // duplicate views.
        binding.searchTerms.removeAllViews()
        val refinements = searchViewModel().query?.refinements
        if (refinements != null && refinements.isNotEmpty()) {
            refinements.forEach {
                val field = it.field
                val term = SearchTermView.DirectedSearchTerm(field.id, getString(field.titleStringId), it.value, false)
                val termView = SearchTermView(context)
                termView.setSearchTerm(term, true, true)
                // Deleting a chip removes its refinement, redraws the box and chips, and runs the
                // search again with the smaller refinement list.
                termView.setOnDeleteListener(fun() {
                    searchViewModel().removeRefinement(it)
                    render()
                    performSearch()
                })
                binding.searchTerms.addView(termView)
            }
            binding.searchTermsContainer.visibility = View.VISIBLE
        } else {
            // With no refinements, the whole chip row is hidden rather than left empty.
            binding.searchTermsContainer.visibility = View.GONE
        }
    }

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here rather than at construction because it needs a Context, which requireContext
        // only provides once the fragment is attached.
        directedSearchFieldPrefixes = buildFieldPrefixMap(requireContext())
    }

    override fun injectDependencies(components: ComponentModel) {
        components.requireLanguageProvisionComponent().inject(this)
        // Runs after inject, because inject is what fills userRowSearchViewModelProvider.
        provider = userRowSearchViewModelProvider
    }

    override fun setupAutoComplete() {
        super.setupAutoComplete()
        // The search box adapter must be an AutoCompleteAdapter, or this cast throws.
        val adapter = binding.searchBox.adapter as AutoCompleteAdapter
        adapter.setOnEntitySelected { onAutoCompleteModelSelected(it) }
    }

    private fun onAutoCompleteModelSelected(item: Any?) {
        val model = item as PeopleRowAutoCompleteView.Model
        // Throws NullPointerException if the picked model has no id.
        val selection = EntitySelection(User::class.java, model.id!!, model.user)
        handleSelection(selection)
        // Clears the box so the picked name does not remain as query text.
        binding.searchBox.setText(null)
    }

    override fun trackScreenView() {
        activity?.let { analytics.viewSearchPeople(it) }
    }

    override fun onSubscribeToObservables(disposables: DisposableContainer?) {
        super.onSubscribeToObservables(disposables)
        // A null container means nothing is subscribed, so directed tag events are ignored.
        if (disposables != null) {
            disposables.add(directedSearchTagEventSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { event -> binding.searchBox.setText(event.term); binding.searchBox.setSelection(event.term.length) })
        }
    }

    companion object {

        const val SELECTION_OPEN_PROFILE = 0

        /**
         * Exposes the private auto-complete handler to callers outside the class that hold a
         * fragment instance.
         */
        fun onAutoCompleteModelSelected(fragment: UserEntitySearchFragment, item: Any?) =
            fragment.onAutoCompleteModelSelected(item)
    }
}
