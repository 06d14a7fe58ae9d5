/*
 * Shows the results of a single entity search, where every row takes its view type from the
 * search's type instead of from the item. The item count follows the search state, and
 * onBindViewHolder reads the item at each position from paginationHelper, using the Absent model
 * when nothing is there. Row creation, click publishing on onPersonClicked or onGroupClicked, and
 * the presenter detach and attach steps follow the same pattern for person and group rows.
 */
package com.obsaza.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obsaza.di.SessionProvisionComponent
import com.obsaza.domain.EntitySearch
import com.obsaza.domain.GroupSearch
import com.obsaza.domain.UserSearch
import com.obsaza.mvp.GroupRowSearchModel
import com.obsaza.mvp.GroupRowSearchPresenter
import com.obsaza.mvp.PeopleRowSearchModel
import com.obsaza.ui.view.GroupRowSearchView
import com.obsaza.ui.view.PeopleRowSearchView

import io.reactivex.subjects.PublishSubject

import java.io.Serializable

class EntitySearchAdapter<Q, T, S>(
    val entitySearch: S,
    val sessionProvisionComponent: SessionProvisionComponent,
    val showButtons: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() where Q : Serializable, T : Any, S : EntitySearch<Q, T> {

    var actionButtonType: PeopleRowSearchView.ActionButtonType? = null
    private val groupViewType = 1
    /**
     * Returned for COMBINED searches, although onCreateViewHolder has a branch only for 0 and
     * groupViewType.
     */
    private val combinedViewType = 2
    val onPersonClicked = PublishSubject.create<PeopleRowSearchModel>()
    val onGroupClicked = PublishSubject.create<GroupRowSearchModel>()


    /**
     * The position is ignored, so all rows in one adapter share a single view type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (entitySearch.type) {
            EntitySearch.Type.PERSON -> 0
            EntitySearch.Type.GROUP -> groupViewType
            EntitySearch.Type.COMBINED -> combinedViewType
        }
    }

    /**
     * INIT shows nothing. FETCHING clamps a negative size to 0, so -1 gives 0 and 20 gives 20.
     * READY uses the size as it stands.
     */
    override fun getItemCount(): Int {
        return when(entitySearch.state){
            EntitySearch.State.INIT -> 0
            EntitySearch.State.FETCHING -> if(entitySearch.size>=0) entitySearch.size else 0
            EntitySearch.State.READY -> entitySearch.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        val item = (holder as Holder)


        // The result may be null for a position that has no item yet; the branches below replace
        // null with Absent.
        val currType = entitySearch.paginationHelper.getItem(position)

        val rowType = item.itemViewType
        val view = item.itemView

        when (rowType) {
            0 -> {

                val userSearchView = view as PeopleRowSearchView
                // The presenter stays detached while the row is rebound to the new item.
                userSearchView.presenter.detach()
                    userSearchView.setActionButtonType(if (showButtons) actionButtonType else null)
                    // The nullable cast lets a missing item fall back to UserModel.Absent, so the
                    // row is still bound to a model.
                    userSearchView.setUserModel(with(currType){
                        (currType as PeopleRowSearchModel.UserModel?) ?: PeopleRowSearchModel.UserModel.Absent
                    })
                    userSearchView.presenter.attach()
                    userSearchView.setup()
            }
            groupViewType -> {
                val groupSearchView = view as GroupRowSearchView
                groupSearchView.presenter.model.groupModel = with(currType) {
                    (currType as GroupRowSearchModel.GroupModel?) ?: GroupRowSearchModel.GroupModel.Absent
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: ViewGroup
        when (viewType) {
            0 -> {
                view = PeopleRowSearchView(parent.context)
                sessionProvisionComponent.injectPeopleRowSearchView(view)
                // A person-type search must also be a UserSearch; otherwise this cast throws
                // ClassCastException.
                view.bindSearch(entitySearch as UserSearch)
                view.setOnClickListener {
                    onPersonViewClicked(view)
                }
            }

            groupViewType -> {
                view = GroupRowSearchView(parent.context).apply {
                    sessionProvisionComponent.injectGroupRowSearchView(this)
                    // A group-type search must be a GroupSearch for this cast; each row gets its
                    // own model and presenter over it.
                    val model = GroupRowSearchModel(entitySearch as GroupSearch)
                    this.presenter = GroupRowSearchPresenter(
                        model,
                        this
                    )
                }
                view.setOnClickListener {
                    onGroupViewClicked(view)
                }

            }
            else -> {
                // This branch is reached for combinedViewType and for any other unknown type.
                throw IllegalArgumentException()
            }
        }
        return Holder(view)
    }

    /**
     * Only PeopleRowSearchView rows have a presenter to detach; other rows fall through the safe
     * cast.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val item = holder as Holder
        val view = item.itemView
        (view as? PeopleRowSearchView)?.presenter?.detach()
    }


    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val item = holder as Holder
        val view = item.itemView
        (view as? PeopleRowSearchView)?.presenter?.attach()
    }
    private fun onPersonViewClicked(view: PeopleRowSearchView) {
        onPersonClicked.onNext(view.presenter.model)
    }

    private fun onGroupViewClicked(view: GroupRowSearchView) {
        onGroupClicked.onNext(view.presenter.model)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

}
