/*
 * Lists people to invite into a personal group chat and keeps one checked flag per row in
 * isItemCheckedList. Each bind attaches an InvitationCheckedListener that writes the checkbox
 * state of that row into the array, and checkedItemCount and checkedItemPositions read their
 * results from it. A long click starts action mode through multiChoiceModeListener unless
 * isinActionMode is already set, then performs an ordinary click, which goes to the shared
 * onClickListener. invitations, multiChoiceModeListener and onClickListener are lateinit, so they
 * must be set before the list is laid out.
 */
package com.obsaza.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView

import androidx.recyclerview.widget.RecyclerView

import com.obsaza.domain.ChatRosterSection
import com.obsaza.model.LightweightPerson
import com.obsaza.ui.view.ChatRosterPeopleItemView

class CreatePersonalGroupInvitationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var invitations: List<LightweightPerson>
    /**
     * Only read here, to decide whether a long click should start action mode.
     */
    var isinActionMode = false
    lateinit var multiChoiceModeListener: AbsListView.MultiChoiceModeListener
    /**
     * Indexed by adapter position; it is sized in onCreateViewHolder.
     */
    lateinit var isItemCheckedList: BooleanArray
    lateinit var onClickListener: View.OnClickListener

    /**
     * Counts the true entries; for example, [true, false, true] gives 2.
     */
    val checkedItemCount: Int
        get() {
            var count = 0
            for (value in isItemCheckedList) {
                count += if (value) 1 else 0
            }
            return count
        }

    /**
     * Only checked positions are appended, and because i rises, keys go in ascending order as
     * append expects.
     */
    val checkedItemPositions: SparseBooleanArray
        get() {
            val positions = SparseBooleanArray()
            for (i in isItemCheckedList.indices) {
                if (isItemCheckedList[i]) {
                    positions.append(i, isItemCheckedList[i])
                }
            }
            return positions
        }

    override fun getItemCount() = invitations.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val personViewHolder = holder as PersonViewHolder
        personViewHolder.bind(invitations[position])
        val view = personViewHolder.itemView

        // The listener captures the position at bind time, so the row writes to that index until
        // it is bound again.
        personViewHolder.view.checkbox.setOnCheckedChangeListener(
            InvitationCheckedListener(
                this,
                position
            )
        )
        view.setOnClickListener(onClickListener)

        // Returning true consumes the long click, so it is not also handled as a normal click.
        view.setOnLongClickListener {
            onItemClick(view, it)
            true
        }
    }

    // A long click starts the action mode if needed, then toggles the row like a normal click.
    private fun onItemClick(view: View, longClickedView: View) {

        if (!isinActionMode) {
            longClickedView.startActionMode(multiChoiceModeListener)
        }

        view.performClick()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ChatRosterPeopleItemView(parent.context)
        view.setSection(ChatRosterSection.CREATE_PERSONAL_GROUP_CHAT)
        // A new holder rebuilds the array whenever its size no longer matches invitations. Growing
        // from 3 to 5 people yields five false entries, and any earlier checks are lost.
        if (!::isItemCheckedList.isInitialized || isItemCheckedList.size != invitations.size) {
            isItemCheckedList = BooleanArray(invitations.size)
        }
        return PersonViewHolder(view)
    }

    class PersonViewHolder(
        val view: ChatRosterPeopleItemView
    ) : RecyclerView.ViewHolder(view) {
        fun bind(lightweightPerson: LightweightPerson) {
            view.setPerson(lightweightPerson)
        }
    }
}
