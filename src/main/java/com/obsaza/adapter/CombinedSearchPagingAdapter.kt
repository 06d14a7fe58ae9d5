/*
 * Shows a paged, mixed list of user and group search results, choosing the row view from the
 * subtype of each item. onCreateViewHolder builds a PeopleRowSearchView or a GroupRowSearchView,
 * injects it through the session component and links it to the user or group side of
 * combinedSearch. A click on the row publishes that row presenter's model on onPersonClicked or
 * onGroupClicked. onBindViewHolder pushes the item at a position into the view. User rows detach
 * their presenter while they are rebound, and the window callbacks attach and detach it again as
 * rows scroll in and out.
 */
package com.obsaza.adapter

import android.view.View
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.obsaza.di.SessionProvisionComponent
import com.obsaza.domain.CombinedSearch
import com.obsaza.mvp.CombinedResponseModel
import com.obsaza.mvp.GroupRowSearchModel
import com.obsaza.mvp.GroupRowSearchPresenter
import com.obsaza.mvp.PeopleRowSearchModel
import com.obsaza.ui.view.GroupRowSearchView
import com.obsaza.ui.view.PeopleRowSearchView

import io.reactivex.subjects.PublishSubject

class CombinedSearchPagingAdapter(
    val combinedSearch: CombinedSearch,
    val sessionProvisionComponent: SessionProvisionComponent,
    val showButtons: Boolean
) :
    PagingDataAdapter<CombinedResponseModel<*>, RecyclerView.ViewHolder>(
        CombinedComparator
    ) {
    /**
     * Read on every bind and applied only when showButtons is true, so a change reaches a user row
     * only when that row is next bound.
     */
    var actionButtonType: PeopleRowSearchView.ActionButtonType? = null
    /**
     * Returned for null items, which PagingDataAdapter reports for positions that are not loaded
     * yet.
     */
    private val absentViewType = -1
    private val groupViewType = 1
    /**
     * A PublishSubject, so a subscriber receives only the clicks made after it subscribes.
     */
    val onPersonClicked = PublishSubject.create<PeopleRowSearchModel>()
    val onGroupClicked = PublishSubject.create<GroupRowSearchModel>()


    /**
     * The when is exhaustive over the model subtypes plus null: users map to 0, groups to
     * groupViewType (1), and null to absentViewType (-1).
     */
    override fun getItemViewType(position: Int): Int {
        val currType = getItem(position)
        return when(currType){
            is CombinedResponseModel.UserModel -> 0
            is CombinedResponseModel.GroupModel -> groupViewType
            null -> absentViewType
        }
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // Every holder comes from onCreateViewHolder, so the cast always finds a
        // CombinedSearchHolder.
        val item = (holder as CombinedSearchHolder)
        val currType = getItem(position)
        // The holder's view type was chosen from the item at this position, so the casts below
        // match the item's subtype.
        val rowType = item.itemViewType
        val view = item.itemView

        when (rowType) {
            0 -> {
                val userSearchView = view as PeopleRowSearchView
                // The presenter stays detached while the row is rebound to the new item.
                userSearchView.presenter.detach()
                userSearchView.setActionButtonType(if(showButtons) actionButtonType else null)
                userSearchView.setUserModel((currType as CombinedResponseModel.UserModel).item)
                    userSearchView.presenter.attach()
                    userSearchView.setup()
            }
            groupViewType -> {
                val groupSearchView = view as GroupRowSearchView
                // Group rows are refreshed only by assigning the model's groupModel; they have no
                // presenter detach or attach step.
                groupSearchView.presenter.model.groupModel =  (currType as CombinedResponseModel.GroupModel).item
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: ViewGroup
        when (viewType) {
            0 -> {
                view = PeopleRowSearchView(parent.context)
                sessionProvisionComponent.injectPeopleRowSearchView(view)
                 // Each user row is tied to the user-search side of the shared combined search.
                 view.bindSearch(combinedSearch.asUserSearch)
                view.setOnClickListener {
                    onPeopleViewClicked(view)
                }
            }
            groupViewType -> {
                view = GroupRowSearchView(parent.context)

                sessionProvisionComponent.injectGroupRowSearchView(view)
                // Each group row gets its own model and presenter over the group-search side of
                // the combined search.
                val model = GroupRowSearchModel(combinedSearch.asGroupSearch)
                view.presenter = GroupRowSearchPresenter(model, view)

                view.setOnClickListener {
                    onGroupViewClicked(view)
                }
            }
            else -> {
                // Any view type other than 0 or groupViewType ends here, including absentViewType.
                throw IllegalArgumentException()
            }
        }
        return CombinedSearchHolder(
            view
        )
    }

    /**
     * Only user rows have a presenter to detach; group rows pass through the safe cast as null.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val item = holder as CombinedSearchHolder
        val view = item.itemView
        (view as? PeopleRowSearchView)?.presenter?.detach()
    }


    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val item = holder as CombinedSearchHolder
        val view = item.itemView
        (view as? PeopleRowSearchView)?.presenter?.attach()
    }
    private fun onPeopleViewClicked(view: PeopleRowSearchView) {
        onPersonClicked.onNext(view.presenter.model)
    }

    private fun onGroupViewClicked(view: GroupRowSearchView) {
        onGroupClicked.onNext(view.presenter.model)
    }

    class CombinedSearchHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Items count as the same only when they are the same instance, and their contents count as
     * unchanged when equals holds. Two equal but distinct instances are therefore diffed as a
     * removal plus an insertion, not as a rebind.
     */
    object CombinedComparator : DiffUtil.ItemCallback<CombinedResponseModel<*>>() {
        override fun areItemsTheSame(oldItem: CombinedResponseModel<*>, newItem: CombinedResponseModel<*>): Boolean {
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: CombinedResponseModel<*>, newItem: CombinedResponseModel<*>): Boolean {
            return oldItem == newItem
        }
    }
}
