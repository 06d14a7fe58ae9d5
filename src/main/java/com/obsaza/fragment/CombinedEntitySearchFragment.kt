/*
 * Runs a search screen that lists people and groups together. The injected boundaries and a mapper
 * feed a paging view model, and its stream fills the list adapter. Clicks on loaded rows and picks
 * from the autocomplete box both become entity selections. searchMode() then decides whether a
 * selection opens a profile or group page, or opens a chat and closes the host activity. Hooks
 * from the base class build and render the query, clear the search, and publish the search size to
 * the people and group count subjects. The lateinit fields are filled only by injectDependencies,
 * so reading any of them earlier throws.
 */
package com.obsaza.fragment

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.calsanex.sdk.v2.model.Group
import com.calsanex.sdk.v2.model.User
import com.calsanex.sdk.v2.model.idAsGuid
import com.obsaza.activity.ChatActivity
import com.obsaza.activity.GroupActivity
import com.obsaza.activity.Profile
import com.obsaza.adapter.AutoCompleteAdapter
import com.obsaza.adapter.CombinedSearchPagingAdapter
import com.obsaza.boundary.CombinedResponseMapper
import com.obsaza.boundary.GroupBoundary
import com.obsaza.boundary.UserBoundary
import com.obsaza.boundary.publicapi.UserImageBoundary
import com.obsaza.data.provider.CombinedRowSearchViewModelProvider
import com.obsaza.di.ComponentModel
import com.obsaza.domain.CombinedSearch
import com.obsaza.domain.payload.EntitySelection
import com.obsaza.event.ClearGroupsSearchCountEvent
import com.obsaza.event.ClearPeopleSearchCountEvent
import com.obsaza.event.GroupsSearchCountEvent
import com.obsaza.event.PeopleSearchCountEvent
import com.obsaza.mvp.CombinedResponseModel
import com.obsaza.mvp.CombinedSearchModel
import com.obsaza.mvp.GroupRowSearchModel
import com.obsaza.mvp.PeopleRowSearchModel
import com.obsaza.ui.view.GroupRowAutoCompleteView
import com.obsaza.ui.view.PeopleRowAutoCompleteView
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CombinedEntitySearchFragment : EntitySearchFragment<String, CombinedResponseModel.CombinedModel, CombinedSearch>() {

    @Inject
    lateinit var combinedSearchProvider: CombinedRowSearchViewModelProvider

    @Inject
    lateinit var userEntitySelectedSubject: PublishSubject<EntitySelection<User>>

    @Inject
    lateinit var userImageBoundary: UserImageBoundary

    @Inject
    lateinit var groupBoundary: GroupBoundary.GroupRowSearchModelBoundary

    @Inject
    lateinit var userBoundary: UserBoundary.PeopleRowSearchViewModelBoundary

    @Inject
    lateinit var peopleSearchCountEventSubject: PublishSubject<PeopleSearchCountEvent>

    @Inject
    lateinit var groupsSearchCountEventSubject: PublishSubject<GroupsSearchCountEvent>

    /**
     * Replaced on every bindSearch and never set anywhere else, so reading it before the first
     * bind throws.
     */
    lateinit var viewModel: CombinedSearchModel

    /**
     * Holds the coroutine that collects the current view model's paging stream, so the next
     * bindSearch can cancel it.
     */
    private var combinedListJob: Job? = null

    /**
     * Gives view models created through the default factory empty extras, with no arguments or
     * saved state from this fragment.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun injectDependencies(components: ComponentModel) {
        components
            .requireLanguageProvisionComponent()
            .inject(this)
        // Copies the injected provider into the base class field, so it must come after inject().
        provider = combinedSearchProvider
    }

    override fun setupAutoComplete() {
        super.setupAutoComplete()

        val autoCompleteAdapter = binding
            .searchBox
            .adapter as AutoCompleteAdapter
        // Autocomplete picks are sent down the same path to navigation as clicks on list rows.
        autoCompleteAdapter.setOnEntitySelected {
            this@CombinedEntitySearchFragment.onAutoCompleteItemSelected(
                it
            )
        }
    }

    /**
     * Only people and group row models are handled and any other item is ignored. The !! throws if
     * the picked model has no id. The box is cleared after navigating so the chosen text does not
     * stay in it.
     */
    private fun onAutoCompleteItemSelected(item: Any?) {
        when (item) {
            is PeopleRowAutoCompleteView.Model -> {
                item.id!!
                    .let { id ->
                        val person = item.user
                        val selection = EntitySelection<User>(User::class.java, id, person)
                        navigateToUser(selection)
                        binding
                            .searchBox
                            .setText(null)
                    }
            }

            is GroupRowAutoCompleteView.Model -> {
                item.id!!
                    .let { id ->
                        val person = item.group
                        val selection = EntitySelection<Group>(Group::class.java, id, person)
                        navigateToGroup(selection)
                        binding
                            .searchBox
                            .setText(null)
                    }
            }
        }
    }

    override fun trackScreenView() {
        // The analytics call is skipped while no activity is attached.
        activity?.let { fragmentActivity ->
            analytics.viewSearch(fragmentActivity)
        }
    }

    override fun bindSearch(search: CombinedSearch) {
        super.bindSearch(search as CombinedSearch)

        val adapter = binding
            .searchList
            .adapter as CombinedSearchPagingAdapter
        // Only rows whose model is Present pass the filter, so the cast in map cannot fail. Rows
        // in any other state do nothing when clicked. Both subscriptions are added to
        // disposables().
        disposables().add(adapter.onGroupClicked
            .filter { it.groupModel is GroupRowSearchModel.GroupModel.Present }
            .map { it.groupModel as GroupRowSearchModel.GroupModel.Present }
            .subscribe {
                onLoadedGroupModelClicked(it)
            })

        disposables().add(adapter.onPersonClicked
            .filter { it.userModel is PeopleRowSearchModel.UserModel.Present }
            .map { it.userModel as PeopleRowSearchModel.UserModel.Present }
            .subscribe {
                onLoadedUserModelClicked(it)
            })

        // The mapper turns raw combined responses into people and group row models, using the two
        // boundaries and objectMapper.
        val mapper = CombinedResponseMapper(
            userBoundary,
            groupBoundary,
            objectMapper
        )
        // A new view model is built on every bindSearch call. It throws if searchViewModel() holds no
        // search.
        viewModel = CombinedSearchModel(
            searchViewModel().search!! as CombinedSearch,
            searchApi,
            mapper
        )

        // Cancelling the old collector stops two streams from the old and new view models from
        // submitting pages to the same adapter.
        combinedListJob?.cancel()
        combinedListJob = lifecycleScope.launch {
            // Each PagingData emitted by the view model replaces the adapter's contents. The
            // adapter is looked up again from the binding at that point rather than taken from
            // before the launch.
            viewModel.combinedListData.collect { data ->
                val adapter = this@CombinedEntitySearchFragment
                    .binding
                    .searchList
                    .adapter as CombinedSearchPagingAdapter
                adapter.submitData(data)
            }
        }
    }

    /**
     * The id for the selection comes from the group's idAsGuid, while the group object itself is
     * passed as the entity.
     */
    private fun onLoadedGroupModelClicked(it: GroupRowSearchModel.GroupModel.Present) {
        val id = it.group.idAsGuid
        val person = it.group
        val selection = EntitySelection<Group>(Group::class.java, id, person)
        navigateToGroup(selection)
    }

    private fun onLoadedUserModelClicked(it: PeopleRowSearchModel.UserModel.Present) {
        val id = it.user.idAsGuid
        val person = it.user
        val selection = EntitySelection<User>(User::class.java, id, person)
        navigateToUser(selection)
    }

    // Mode 0 opens the entity's page, mode 1 opens a chat with it and closes this screen.
    private fun navigateToUser(selection: EntitySelection<User>) {
        // A mode that is neither 0 nor 1 matches no branch, so nothing happens.
        when (searchMode()) {
            0 -> {
                val intent = Intent(context, Profile::class.java)
                    .putExtra("com.obsaza.intent.extra.person_guid", selection.id)
                startActivity(intent)
            }

            // The chat is addressed by the entity's chat jabberId, with the chat type set to
            // "single".
            1 ->
                selection
                    .getEntity()
                    .let { item ->
                        val intent = Intent(context, ChatActivity::class.java)
                            .putExtra("com.obsaza.intent.extra.CHAT_TYPE", "single")
                            .putExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID", item.chat.jabberId)
                        startActivity(intent)
                        // finish is only called while an activity is attached. startActivity has
                        // already been called by this point.
                        activity?.finish()
                    }
        }
    }

    private fun navigateToGroup(selection: EntitySelection<Group>) {
        when (searchMode()) {
            0 -> {
                val intent = Intent(context, GroupActivity::class.java)
                    .putExtra("com.obsaza.intent.extra.GROUP_GUID", selection.id)
                startActivity(intent)
            }

            // Same as the user branch, except the chat type is "group".
            1 ->
                selection
                    .getEntity()
                    .let { item ->
                        val intent = Intent(context, ChatActivity::class.java)
                            .putExtra("com.obsaza.intent.extra.CHAT_TYPE", "group")
                            .putExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID", item.chat.jabberId)
                        startActivity(intent)
                        activity?.finish()
                    }
        }
    }

    /**
     * An empty query is the starting state before the user types anything.
     */
    override fun createDefaultQuery(): String = ""

    override fun onSearchCleared() {
        super.onSearchCleared()
        // Both count subjects are told to clear, so the people and group counts are reset
        // together.
        clearPeopleSearchCountEventSubject.onNext(ClearPeopleSearchCountEvent())
        clearGroupsSearchCountEventSubject.onNext(ClearGroupsSearchCountEvent())
    }

    override fun publishSearchCount() {
        super.publishSearchCount()
        // Throws if no search is stored at this point. The same total size is sent to both the
        // people and the group subject. For example, a size of 12 sends 12 to each, a size of 0 is
        // still published, and a negative size sends nothing.
        val search = searchViewModel().search!!
        search as CombinedSearch
        if (search.size >= 0) {
            peopleSearchCountEventSubject.onNext(PeopleSearchCountEvent(search.size))
            groupsSearchCountEventSubject.onNext(GroupsSearchCountEvent(search.size))
        }
    }

    /**
     * Surrounding whitespace is removed and null text becomes "", so "  cats " gives "cats".
     */
    override fun buildQuery(): String = binding
        .searchBox
        .text
        ?.toString()
        ?.trim()
        .orEmpty()

    /**
     * Shows the stored query, or an empty box when there is no search or its query is null.
     */
    override fun renderQuery() {
        binding
            .searchBox
            .setText(
                ((searchViewModel()
                    .search as CombinedSearch?)
                    ?.query as String?)
                    .orEmpty()
            )
    }

    companion object {

        /**
         * Value 0 selects the branch that opens a profile or group page rather than a chat.
         */
        const val DEFAULT_MODE = 0

        /**
         * Lets code outside the class pass an item to the private handler, with the same rules as
         * a pick from the box.
         */
        fun onAutoCompleteItemSelected(fragment: CombinedEntitySearchFragment, item: Any?) =
            fragment.onAutoCompleteItemSelected(item)
    }
}
