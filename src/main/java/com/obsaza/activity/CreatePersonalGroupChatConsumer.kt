/*
 * Reacts to RxJava emissions for the personal group chat screen, with the code picking how to read
 * the item: refresh the whole list, refresh one invitation row on a realtime person change, save
 * on a dialog button press, or log the item as a presence error.
 */
package com.obsaza.activity

import com.obsaza.fragment.AlertDialogFragment
import com.obsaza.model.LightweightPerson
import com.obsaza.model.Person
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent
import io.reactivex.functions.Consumer

class CreatePersonalGroupChatConsumer constructor(val activity: CreatePersonalGroupChatActivity, val type: Int) : Consumer<Any> {
	override fun accept(t: Any) {
		when(type) {
			0 -> {
				val person = t as Person
				activity.adapter.notifyDataSetChanged()
			}
			1 -> {
				val event = t as PersonRealtimeDataChangeEvent
				val pg = event.personGuid

				// Stays -1 when no invitation has the event's guid, so nothing is redrawn; a match
				// at position 2 refreshes only row 2.
				var index = -1
				val adapter = activity.adapter
				val count = adapter.invitations.size
				for(i in 0 until count) {
					val member = adapter.invitations[i] as LightweightPerson
					if(member.guid == pg) {
						index = i
						break
					}
				}

				if(index >= 0) {
					activity.adapter.notifyItemChanged(index)
				}
			}
			2 -> {
				val event = t as AlertDialogFragment.ButtonPressedEvent
				activity.onSaveRequested()
			}
			else -> activity.logPresenceError(t as Throwable)
		}
	}
}
