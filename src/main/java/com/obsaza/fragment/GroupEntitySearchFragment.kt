/*
 * Lets the user search groups and, in the default search mode, opens a group's screen when a
 * loaded result is tapped. Injection supplies the provider and the count subject. bindSearch then
 * subscribes to adapter clicks and keeps only Present models. onLoadedGroupModelClicked starts
 * GroupActivity with the group's GUID. The query is the trimmed search box text, and renderQuery
 * writes the current search's query back into the box.
 */
package com.obsaza.fragment

import android.content.Intent
import androidx.lifecycle.viewmodel.CreationExtras
import com.calsanex.sdk.v2.model.Group
import com.calsanex.sdk.v2.model.idAsGuid
import com.obsaza.activity.GroupActivity
import com.obsaza.adapter.EntitySearchAdapter
import com.obsaza.data.provider.GroupRowSearchViewModelProvider
import com.obsaza.di.ComponentModel
import com.obsaza.domain.GroupSearch
import com.obsaza.domain.payload.EntitySelection
import com.obsaza.event.ClearGroupsSearchCountEvent
import com.obsaza.event.GroupsSearchCountEvent
import com.obsaza.mvp.GroupRowSearchModel.GroupModel
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * [EntitySearchFragment] which opens a [GroupActivity] when a Group is tapped from the search results.
 */
class GroupEntitySearchFragment : EntitySearchFragment<String, GroupModel, GroupSearch>() {

    @Inject
    lateinit var groupsSearchCountEventSubject: PublishSubject<GroupsSearchCountEvent>

    @Inject
    lateinit var combinedGroupSearchProvider: GroupRowSearchViewModelProvider

    override fun injectDependencies(components: ComponentModel) {
        components.requireLanguageProvisionComponent().inject(this)
        // combinedGroupSearchProvider is only filled by inject(), so this assignment must come after it.
        provider = combinedGroupSearchProvider
    }

    override fun bindSearch(search: GroupSearch) {
        super.bindSearch(search)

        disposables().add(
            (binding.searchList.adapter as EntitySearchAdapter<String, GroupModel, GroupSearch>).onGroupClicked.filter {
                // Clicks on models that are not Present are dropped, so only loaded groups can
                // open a screen.
                it.groupModel is GroupModel.Present
            }.map {
                it.groupModel as GroupModel.Present
            }.subscribe(this::onLoadedGroupModelClicked)
        )
    }

    override fun createDefaultQuery(): String = ""

    /**
     * A null box text gives the empty query, the same as createDefaultQuery; for example "  choir
     * " becomes "choir".
     */
    override fun buildQuery(): String = binding.searchBox.text?.toString()?.trim() ?: ""

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun renderQuery() {
        // With no search yet, the box is set to the empty string.
        val currentSearch = searchViewModel().search as GroupSearch?
        val query = currentSearch?.query ?: ""
        binding.searchBox.setText(query)
    }

    override fun onSearchCleared() {
        super.onSearchCleared()
        clearGroupsSearchCountEventSubject.onNext(ClearGroupsSearchCountEvent())
    }

    override fun publishSearchCount() {
        super.publishSearchCount()

        // The !! throws if this runs before a search exists.
        val size = (searchViewModel().search!! as GroupSearch).size
        // A negative size sends nothing, while a size of 0 sends a count of zero.
        if (size >= 0) {
            groupsSearchCountEventSubject.onNext(GroupsSearchCountEvent(size))
        }
    }

    override fun trackScreenView() {
        activity?.let {
            analytics.viewSearchGroups(it)
        }
    }

    private fun onLoadedGroupModelClicked(entity: GroupModel.Present) {
        val selection = EntitySelection(Group::class.java, entity.group.idAsGuid, entity.group)
        // In any other mode the selection is still built, but no activity starts.
        if (searchMode() == DEFAULT_MODE) {
            val intent = Intent(context, GroupActivity::class.java)
                .putExtra("com.obsaza.intent.extra.GROUP_GUID", selection.id)
            startActivity(intent)
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

}
