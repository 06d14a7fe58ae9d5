package com.obsaza.mvp

import com.calsanex.sdk.v2.model.Group
import com.obsaza.domain.GroupSearch
import com.obsaza.domain.ImageScaleVariants
import com.obsaza.util.rx.getValue
import com.obsaza.util.rx.setValue

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class GroupRowSearchModel(val search: GroupSearch) {
    sealed class GroupModel {
        object Absent : GroupModel()
        data class Present(val group: Group,
                           val imageScaleVariants: ImageScaleVariants,
                           val inactive: Boolean,
                           val deleted: Boolean) : GroupModel()
    }

    /**
     * Starts as Absent, so a new subscriber is handed Absent at once and stays there until a
     * Present is set.
     */
    val groupPublisher: BehaviorSubject<GroupModel> = BehaviorSubject.createDefault(GroupModel.Absent)
    // Reads and writes go through the publisher's current value
    var groupModel: GroupModel by groupPublisher

    /**
     * Cleared by the presenter's stop(), filled again by its start().
     */
    val disposables = CompositeDisposable()
}
