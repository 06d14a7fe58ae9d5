/*
 * Shows aggregations for six user-search fields as clickable shortcut terms and as injected
 * UserSearchAggregationFieldViews. Data flows in two steps: the provider's `searched` stream gives
 * the current UserSearch, and that search's `stateSubject` then drives redraws of every field view
 * and the toggle between help and results. Clicking an aggregation term appends an exact
 * refinement and reloads the search. Clicking a shortcut publishes a directed search tag through
 * FragmentClickListener. `search`, `fieldViews` and the cached binding are shared state tied to
 * the view lifecycle.
 */
package com.obsaza.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.calsanex.sdk.v2.model.UserAggregation
import com.obsaza.OSApp
import com.obsaza.R
import com.obsaza.analytics.Analytics
import com.obsaza.data.provider.UserRowSearchViewModelProvider
import com.obsaza.databinding.FragmentUserSearchAggregationsBinding
import com.obsaza.di.ComponentModel
import com.obsaza.domain.EntitySearch
import com.obsaza.domain.UserSearch
import com.obsaza.event.DirectedSearchTagEvent
import com.obsaza.event.RightDrawerActiveEvent
import com.obsaza.event.RightDrawerHandleClickedEvent
import com.obsaza.ui.view.UserSearchAggregationFieldView
import com.obsaza.ui.widget.SearchTermView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class UserSearchAggregationsFragment : BaseFragment() {

    /**
     * These subjects are shared through injection. This fragment only publishes to them: the
     * drawer click comes from refinements and shortcuts, the drawer active event comes on start,
     * and the tag comes from shortcut clicks.
     */
    @Inject lateinit var rightDrawerHandleClickedEventPublishSubject:
        PublishSubject<RightDrawerHandleClickedEvent>

    @Inject lateinit var rightDrawerActiveEventPublishSubject:
        PublishSubject<RightDrawerActiveEvent>

    @Inject lateinit var directedSearchTagEventSubject: PublishSubject<DirectedSearchTagEvent>

    @Inject lateinit var provider: UserRowSearchViewModelProvider
    @Inject lateinit var analytics: Analytics

    /**
     * Holds only the subscription to the current search's state. It is cleared when a new search
     * arrives and when the fragment pauses.
     */
    private val disposables = CompositeDisposable()

    /**
     * The last non-null search from the provider. It stays null until the first such emission.
     */
    private var search: UserSearch? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) : View {
        return inflater.inflate(R.layout.fragment_user_search_aggregations, container, false)
    }

    override fun getActionBarTitle(): Nothing? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Views from a destroyed layout are not kept, and onViewCreated fills the map again.
        fieldViews.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val shortcutLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Converts 5 dp to pixels. For example, density 1.5 gives 7.5, which rounds to 8. The
        // bottom margin stays 0.
        val margin = (5f * resources.displayMetrics.density).roundToInt()

        shortcutLayoutParams.setMargins(margin, margin, margin, 0)

        for (field in aggregationFields) {
            val shortcutTermView = SearchTermView(context)
            val fieldName = getString(field.titleStringId)
            shortcutTermView.setSearchTerm(
                SearchTermView.DirectedSearchTerm(
                    fieldName,
                    fieldName,
                    "...",
                    true
                ),
                true,
                false
            )

            // The tag is the same "name:" string that the click listener publishes.
            shortcutTermView.tag = fieldName + ":"

            // Mode 5 has no branch of its own, so it reaches FragmentClickListener's search-tag
            // branch.
            shortcutTermView.setOnClickListener(
                FragmentClickListener(
                    this,
                    fieldName,
                    5
                )
            )

            binding.searchShortcuts.addView(shortcutTermView, shortcutLayoutParams)
        }

        val componentModel = OSApp.getInstance()
            .dependencyInjector
            .componentModel
            .requireComponent()

        // Each field gets exactly one view, which is injected before being added. The list order
        // sets the display order.
        for (field in aggregationFields) {
            val aggregationView = UserSearchAggregationFieldView(requireContext())

            componentModel.injectUserSearchAggregationFieldView(aggregationView)

            fieldViews[field] = aggregationView
            binding.aggregationsContainer.addView(aggregationView)
        }
    }

    override fun performInjection(components: ComponentModel) {
        components.requireSessionProvisionComponent().injectUserSearchAggregationsFragment(this)
    }

    override fun onFragmentPaused() {
        disposables.clear()
    }

    /**
     * Sends a drawer active event every time the fragment starts.
     */
    override fun onFragmentStarted() {
        rightDrawerActiveEventPublishSubject.onNext(RightDrawerActiveEvent())
    }

    override fun onFirstVisible() {
        activity?.also {
            analytics.viewSearchPeopleAggregations(it)
        }
    }

    /**
     * Nothing is subscribed if the container is null. Term clicks are subscribed only for field
     * views already in `fieldViews` at this moment, and unlike `searched` they are not moved to
     * the main thread.
     */
    override fun onSubscriptionsBound(container: DisposableContainer?) {
        container?.add(
            provider.searched
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProviderSearched)
        )

        for (fieldView in fieldViews.values) {
            container?.add(
                fieldView.onAggregationTermClicked
                    .subscribe { (field, aggregation) ->
                        addRefinement(field, aggregation)
                    }
            )
        }
    }

    /**
     * Six fields in a fixed order, used for the shortcuts, the field views and each redraw.
     */
    private val aggregationFields: List<UserSearch.Field> by lazy {
        listOf(
            UserSearch.Field.DEPARTMENT,
            UserSearch.Field.TITLE,
            UserSearch.Field.PROFILE_SKILLS,
            UserSearch.Field.HOBBIES,
            UserSearch.Field.INTERESTS,
            UserSearch.Field.CERTIFICATIONS
        )
    }

    private fun onProviderSearched(optional: Optional<*>) {
        // Clearing first ensures only one search's state is observed. When the optional is absent,
        // the old state subscription is still dropped, so views stop updating until a non-null
        // search arrives.
        disposables.clear()

        val newSearch = optional.orNull() as UserSearch?

        // An absent search keeps the previous one
        newSearch?.also { search ->
            this.search = search
            disposables.add(
                search.stateSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSearchStateChanged)
            )
        }
    }

    /**
     * Redraws all six field views from the stored search. It needs a view for every field, which
     * holds only between onViewCreated and onDestroyView.
     */
    private fun onSearchStateChanged(state: EntitySearch.State) {
        val search = search ?: throw IllegalStateException(
            "Search state changed while search is null"
        )

        for (field in aggregationFields) {
            fieldViews[field]!!.showAggregations(
                search,
                field,
                UserSearchAggregationFieldView.TermCount.Less
            )
        }

        // INIT and FETCHING show help. READY shows results only when there are results and the
        // aggregation counts sum above zero, so size 12 with a sum of 0 still shows help. Other
        // states leave visibility unchanged.
        when (search.state) {
            EntitySearch.State.INIT,
            EntitySearch.State.FETCHING -> {
                binding.aggregationsResults.visibility = View.GONE
                binding.aggregationsHelp.visibility = View.VISIBLE
            }
            EntitySearch.State.READY -> {
                if (search.size > 0 && search.getAggregationsCountSum() > 0) {
                    binding.aggregationsHelp.visibility = View.GONE
                    binding.aggregationsResults.visibility = View.VISIBLE
                } else {
                    binding.aggregationsHelp.visibility = View.VISIBLE
                    binding.aggregationsResults.visibility = View.GONE
                }
            }
            else -> {}
        }
    }

    /**
     * Requires a search to have arrived. Nothing checks for duplicates, so clicking the same term
     * twice adds two equal refinements. The reload comes before the drawer click event.
     */
    private fun addRefinement(field: UserSearch.Field, aggregation: UserAggregation) {
        val search = search!!

        val query = search.query as UserSearch.Query
        val refinements = query.refinements.toMutableList()
        refinements.add(
            UserSearch.Query.Refinement(
                field,
                aggregation.key,
                UserSearch.Query.Refinement.Precision.EXACT
            )
        )
        val updatedQuery = query.copy(refinements = refinements)

        provider.loadSearch(updatedQuery, false)
        rightDrawerHandleClickedEventPublishSubject.onNext(RightDrawerHandleClickedEvent())
    }

    // The binding is cached only while the view lifecycle is alive and dropped when it is destroyed
    private val binding by object :
        ReadOnlyProperty<Fragment, FragmentUserSearchAggregationsBinding>,
        DefaultLifecycleObserver {
        private var cachedBinding: FragmentUserSearchAggregationsBinding? = null

        override fun getValue(
            thisRef: Fragment,
            property: KProperty<*>
        ): FragmentUserSearchAggregationsBinding {
            cachedBinding?.let { return it }
            // `isAtLeast(INITIALIZED)` is false only for DESTROYED, so a binding made after the
            // view is destroyed is returned but not cached.
            val viewBinding = FragmentUserSearchAggregationsBinding.bind(requireView())
            val viewLifecycle = viewLifecycleOwner.lifecycle
            if (viewLifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                // The observer is registered only when a new binding is cached, so onDestroy later
                // clears it.
                viewLifecycleOwner.lifecycle.addObserver(this)
                cachedBinding = viewBinding
            }
            return viewBinding
        }

        /**
         * Clearing here makes the next access bind the new view instead of the destroyed one.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            cachedBinding = null
        }
    }

    private val fieldViews = mutableMapOf<UserSearch.Field, UserSearchAggregationFieldView>()

    companion object {
        @JvmField val className: String = UserSearchAggregationsFragment::class.simpleName!!
    }
}
