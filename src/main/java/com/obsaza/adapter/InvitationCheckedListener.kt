/*
 * Writes a checkbox's state into the adapter's isItemCheckedList at the position fixed when the
 * listener was created.
 */
package com.obsaza.adapter

import android.widget.CompoundButton

class InvitationCheckedListener(private val adapter: CreatePersonalGroupInvitationsAdapter, private val position: Int): CompoundButton.OnCheckedChangeListener{


    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        adapter.isItemCheckedList[position] = isChecked
    }
}
