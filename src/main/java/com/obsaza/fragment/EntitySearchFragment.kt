package com.obsaza.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.common.base.Optional
import com.calsanex.sdk.v2.api.SearchApi
import com.obsaza.R
import com.obsaza.adapter.AutoCompleteAdapter
import com.obsaza.adapter.CombinedSearchPagingAdapter
import com.obsaza.adapter.EntitySearchAdapter
import com.obsaza.analytics.Analytics
import com.obsaza.api.publicapi.v2.util.RxApiRequest
import com.obsaza.boundary.AutoCompleteBoundary
import com.obsaza.data.provider.ChatPresenceDefinitionProvider
import com.obsaza.data.provider.EntitySearchProvider
import com.obsaza.data.provider.SignedInPerson
import com.obsaza.data.provider.ThemeProvider
import com.obsaza.databinding.FragmentEntitySearchBinding
import com.obsaza.di.ComponentModel
import com.obsaza.di.SessionProvisionComponent
import com.obsaza.domain.CombinedSearch
import com.obsaza.domain.EntitySearch
import com.obsaza.domain.UserSearch
import com.obsaza.event.ClearGroupsSearchCountEvent
import com.obsaza.event.ClearPeopleSearchCountEvent
import com.obsaza.event.FieldConfigBasedEntityClickEvent
import com.obsaza.sdk.xmpp.RealtimeDataManager
import com.obsaza.util.InputUtil
import com.obsaza.util.LocalizationManager
import com.ralrito.obsaza.android.session.domain.AccountInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.subjects.PublishSubject
import java.io.Serializable
import javax.inject.Inject

/**
 * One search tab: a search box with autocomplete, the terms of the query and the paged results.
 *
 * The search itself lives in the tab's [provider]; this fragment loads queries into it, follows
 * the search the provider hands out and shows it. Subclasses name the query type, build queries
 * from the input, draw the query back into the input and decide what a tap on a result does.
 */
abstract class EntitySearchFragment<Q : Serializable, T : Any, S : EntitySearch<Q, T>> : BaseFragment() {

    @Inject lateinit var themeProvider: ThemeProvider

    @Inject lateinit var analytics: Analytics

    @Inject lateinit var localization: LocalizationManager

    @Inject lateinit var accountInfo: AccountInfo

    @Inject lateinit var rxApiRequestFactory: RxApiRequest.Factory

    @Inject lateinit var searchApi: SearchApi

    @Inject lateinit var objectMapper: ObjectMapper

    @Inject lateinit var chatPresenceDefinitionProvider: ChatPresenceDefinitionProvider

    @Inject lateinit var realtimeDataManager: RealtimeDataManager

    @Inject lateinit var autoCompleteBoundary: AutoCompleteBoundary

    @Inject lateinit var signedInPerson: SignedInPerson

    @Inject lateinit var fieldConfigBasedEntityClickEventSubject: PublishSubject<FieldConfigBasedEntityClickEvent>

    @Inject lateinit var clearGroupsSearchCountEventSubject: PublishSubject<ClearGroupsSearchCountEvent>

    @Inject lateinit var clearPeopleSearchCountEventSubject: PublishSubject<ClearPeopleSearchCountEvent>

    /**
     * Where this tab's searches come from. Subclasses set it in [injectDependencies], right after
     * their own fields are injected.
     */
    var provider: EntitySearchProvider<Q, S, *, T>? = null

    lateinit var binding: FragmentEntitySearchBinding

    private lateinit var sessionProvisionComponent: SessionProvisionComponent

    /**
     * Subscriptions that belong to the search on screen; they end when another search is bound
     * and while the fragment is paused.
     */
    private val searchDisposables = CompositeDisposable()

    /**
     * Keeps the search on screen and the query drawn in the input across configuration changes.
     */
    class SearchViewModel<Q : Serializable, S : EntitySearch<Q, *>> : ViewModel() {
        var search: S? = null
        var query: Q? = null

        /**
         * Drops one refinement from the query on screen, so the next search is built without it.
         * Only user queries carry refinements; any other query is left as it is.
         */
        fun removeRefinement(refinement: UserSearch.Query.Refinement) {
            val current = query as? UserSearch.Query ?: return
            @Suppress("UNCHECKED_CAST")
            query = current.copy(refinements = current.refinements - refinement) as Q
        }
    }

    /**
     * The query a tab starts with before anything is typed.
     */
    abstract fun createDefaultQuery(): Q

    /**
     * The query for what is in the input now.
     */
    abstract fun buildQuery(): Q

    /**
     * Draws the query on screen back into the input.
     */
    abstract fun renderQuery()

    abstract fun trackScreenView()

    /**
     * Injects the subclass's fields and sets [provider].
     */
    abstract fun injectDependencies(components: ComponentModel)

    /**
     * Sets the tap action (see [searchMode]) and whether result rows show their action buttons.
     */
    fun configure(mode: Int, showButtons: Boolean) {
        val args = arguments ?: Bundle().also { arguments = it }
        args.putInt(ARG_MODE, mode)
        args.putBoolean(ARG_SHOW_BUTTONS, showButtons)
    }

    fun searchMode(): Int = arguments?.getInt(ARG_MODE, 0) ?: 0

    private fun showButtons(): Boolean = arguments?.getBoolean(ARG_SHOW_BUTTONS, false) ?: false

    fun disposables(): CompositeDisposable = searchDisposables

    @Suppress("UNCHECKED_CAST")
    fun searchViewModel(): SearchViewModel<Q, S> =
        ViewModelProvider(this).get(SearchViewModel::class.java) as SearchViewModel<Q, S>

    override fun getActionBarTitle(): String? = null

    override fun performInjection(componentModel: ComponentModel) {
        sessionProvisionComponent = componentModel.requireSessionProvisionComponent()
        injectDependencies(componentModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_entity_search, container, false)
        binding = FragmentEntitySearchBinding.bind(view)

        binding.searchList.layoutManager = LinearLayoutManager(context)
        binding.searchList.setOnTouchListener(EntitySearchTouchListener(this))
        binding.swipeRefresh.setOnRefreshListener(FragmentCallbackDispatcher(this, ENTITY_SEARCH_CALLBACK))
        binding.searchButton.setOnClickListener(EntitySearchClickListener(this, SEARCH_BUTTON))
        binding.clearSearch.setOnClickListener(EntitySearchClickListener(this, CLEAR_INPUT_BUTTON))
        binding.searchBox.setOnEditorActionListener(FragmentEditorActionListener(this, SEARCH_EDITOR_ACTION))
        return view
    }

    override fun onFragmentStarted() {
        render()
    }

    override fun onFragmentPaused() {
        searchDisposables.clear()
    }

    override fun onFirstVisible() {
        trackScreenView()
    }

    override fun onSubscriptionsBound(subscriptions: DisposableContainer?) {
        onSubscribeToObservables(subscriptions)
    }

    /**
     * Follows the searches the provider hands out. A provider that has none yet is given the
     * query on screen, or the default one.
     */
    open fun onSubscribeToObservables(disposables: DisposableContainer?) {
        val provider = provider ?: return
        val onUpdate = EntitySearchFragmentOnSubscribeToObservables11(1, this, EntitySearchFragment::class.java,
            "handleOptionalUpdate", "handleOptionalUpdate(Lcom/google/common/base/Optional;)V", 0)
        disposables?.add(provider.searched
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onUpdate(it) })

        val current = provider.searched.value
        if (current == null || !current.isPresent) {
            provider.loadSearch(searchViewModel().query ?: createDefaultQuery(), false)
        }
    }

    /**
     * Shows the search: results, state, fetch errors and the query. A new adapter is made only
     * for a search other than the one shown; the first page is fetched for a search that has
     * none yet.
     */
    open fun bindSearch(search: S) {
        searchDisposables.clear()
        val viewModel = searchViewModel()
        val isNewSearch = viewModel.search !== search || binding.searchList.adapter == null
        viewModel.search = search
        viewModel.query = search.query

        if (isNewSearch) {
            binding.searchList.adapter = when (search.type) {
                EntitySearch.Type.COMBINED -> CombinedSearchPagingAdapter(search as CombinedSearch, sessionProvisionComponent, showButtons())
                else -> EntitySearchAdapter(search, sessionProvisionComponent, showButtons())
            }
        }
        if (binding.searchBox.adapter == null) {
            setupAutoComplete()
        }

        val onState = EntitySearchFragmentBindSearch1(1, this, EntitySearchFragment::class.java,
            "onSearchState", "onSearchState(Lcom/obsaza/domain/EntitySearch\$State;)V", 0)
        searchDisposables.add(search.stateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onState(it) })

        // Combined results are paged by their own adapter, which must not be told of ranges it
        // does not hold.
        if (search.type != EntitySearch.Type.COMBINED) {
            val onRangeChanged = EntitySearchFragmentBindSearch2(1, this, EntitySearchFragment::class.java,
                "onRangeChanged", "onRangeChanged(Lcom/obsaza/domain/EntitySearch\$RangeChange;)V", 0)
            searchDisposables.add(search.entitiesRangeChanged
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRangeChanged(it) })
        }

        val onFetchError = EntitySearchFragmentBindSearch3(1, this, EntitySearchFragment::class.java,
            "onFetchPageError", "onFetchPageError(Ljava/lang/Throwable;)V", 0)
        searchDisposables.add(search.fetchPageErrors
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onFetchError(it) })

        render()

        if (search.state == EntitySearch.State.INIT) {
            provider?.fetchPage(search, 1)
        }
    }

    /**
     * Draws the query and the results state.
     */
    fun render() {
        renderQuery()
        renderResults()
    }

    /**
     * A finished search without a single hit shows the empty state in place of the list.
     */
    private fun renderResults() {
        val search = searchViewModel().search
        val noResults = search != null && search.state == EntitySearch.State.READY && search.size == 0
        binding.searchNoResults.visibility = if (noResults) View.VISIBLE else View.GONE
        binding.swipeRefresh.visibility = if (noResults) View.GONE else View.VISIBLE
    }

    private fun onSearchState(state: EntitySearch.State) {
        val search = searchViewModel().search ?: return
        when (state) {
            EntitySearch.State.INIT -> {}
            // Only the first page shows the spinner; later pages fill in rows already shown.
            EntitySearch.State.FETCHING -> if (search.size < 0) binding.swipeRefresh.isRefreshing = true
            EntitySearch.State.READY -> {
                binding.swipeRefresh.isRefreshing = false
                if (search.type != EntitySearch.Type.COMBINED) {
                    binding.searchList.adapter?.notifyDataSetChanged()
                }
                publishSearchCount()
            }
        }
        renderResults()
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleOptionalUpdate(optional: Optional<*>) {
        val search = optional.orNull() as S?
        if (search != null) {
            bindSearch(search)
        } else {
            searchDisposables.clear()
            searchViewModel().search = null
            binding.searchList.adapter = null
            onSearchCleared()
            renderResults()
        }
    }

    /**
     * Loads the query in the input. A refresh drops the cached search for it and starts over.
     *
     * @param showProgress shows the refresh spinner until the first page is in.
     * @param clearExistingSubscriptions replaces a search already made for the same query.
     * @param loadMoreBlock the callers' paging hint; pages are fetched as rows come into view.
     */
    private fun updateResults(showProgress: Boolean, clearExistingSubscriptions: Boolean, loadMoreBlock: Int) {
        val query = buildQuery()
        if (showProgress) {
            binding.swipeRefresh.isRefreshing = true
        }
        binding.searchBox.dismissDropDown()
        provider?.loadSearch(query, clearExistingSubscriptions)
    }

    /**
     * Runs the search typed in the input and puts the keyboard away.
     */
    fun performSearch() {
        updateResults(false, false, 0)
        activity?.let { InputUtil.setSoftInputVisible(it, false) }
    }

    /**
     * Starts the search on screen over, after a page of it failed to come in.
     */
    fun retrySearch() {
        val search = searchViewModel().search ?: return
        provider?.loadSearch(search.query, true)
    }

    private fun clearSearch() {
        binding.searchBox.setText(null)
        provider?.clear()
    }

    /**
     * Called when the provider drops every search, so no count stands any more.
     */
    open fun onSearchCleared() {
    }

    /**
     * Called each time the search on screen has a page in, so its size is known.
     */
    open fun publishSearchCount() {
    }

    /**
     * Gives the input its type-ahead suggestions for the kind of search on screen. Tapping a
     * suggestion opens it unless a subclass sets its own selection listener.
     */
    open fun setupAutoComplete() {
        val searchType = searchViewModel().search?.type ?: return
        val adapter = AutoCompleteAdapter(requireActivity(), R.layout.autocomplete_heading_row, localization, accountInfo,
            rxApiRequestFactory, searchApi, objectMapper, searchType, realtimeDataManager, autoCompleteBoundary,
            signedInPerson, fieldConfigBasedEntityClickEventSubject)
        binding.searchBox.setAdapter(adapter)
    }

    companion object {
        private const val ARG_MODE = "EntitySearchFragment.mode"
        private const val ARG_SHOW_BUTTONS = "EntitySearchFragment.showButtons"

        private const val SEARCH_BUTTON = 0
        private const val CLEAR_INPUT_BUTTON = 1
        private const val SEARCH_EDITOR_ACTION = 1
        private const val ENTITY_SEARCH_CALLBACK = 4

        fun onSearchState(fragment: EntitySearchFragment<*, *, *>, state: EntitySearch.State) =
            fragment.onSearchState(state)

        fun handleOptionalUpdate(fragment: EntitySearchFragment<*, *, *>, optional: Optional<*>) =
            fragment.handleOptionalUpdate(optional)

        fun updateResults(fragment: EntitySearchFragment<*, *, *>, showProgress: Boolean,
                          clearExistingSubscriptions: Boolean, loadMoreBlock: Int) =
            fragment.updateResults(showProgress, clearExistingSubscriptions, loadMoreBlock)

        fun clearSearch(fragment: EntitySearchFragment<*, *, *>) = fragment.clearSearch()
    }
}
