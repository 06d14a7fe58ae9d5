/*
 * Connects a group search row's model to its view. start() subscribes to the model's group
 * publisher and the view's chat clicks, keeping both in the model's shared disposables, and stop()
 * clears them. A group update either binds the group or shows loading. A click opens the chat
 * screen only once a group is present.
 */
package com.obsaza.mvp

import android.content.Intent

import com.obsaza.activity.ChatActivity
import com.obsaza.mvp.GroupRowSearchModel.GroupModel
import com.obsaza.ui.view.GroupRowSearchView

class GroupRowSearchPresenter(val model: GroupRowSearchModel,
                              val view: GroupRowSearchView) {

    fun start() {

        // BehaviorSubject replays its current value, so the row renders at once, showing loading
        // while the model is Absent.
        model.disposables.add(model.groupPublisher.subscribe(this::onGroupModel))
        model.disposables.add(view.onGroupChatClicked.subscribe(this::onGroupChatClicked))
    }

    fun onGroupModel(groupModel: GroupRowSearchModel.GroupModel) {
        when (groupModel) {
            is GroupModel.Present -> {
                view.bindGroup(groupModel)
            }
            is GroupModel.Absent -> {
                view.showLoading()
            }
        }
    }

    fun onGroupChatClicked(unit: Unit) {
        // Clicks are ignored while no group is loaded.
        val groupModelPresent: GroupModel.Present = (model.groupModel as? GroupModel.Present) ?: return

        val intent = Intent(view.context, ChatActivity::class.java)
                .putExtra("com.obsaza.intent.extra.CHAT_TYPE", "group")
                .putExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID", groupModelPresent.group.chat.jabberId)

        view.context.startActivity(intent)
    }

    fun stop() {
        // Ends both subscriptions; the list reattaches recycled rows, and start() subscribes again.
        model.disposables.clear()
    }
}
