/*
 * A sealed wrapper lets one result list hold user rows or group rows, each exposing its row model
 * as item. CombinedModel bundles a combined record with its image variants and its inactive and
 * deleted flags.
 */
package com.obsaza.mvp

import com.obsaza.domain.ImageScaleVariants
import com.obsaza.model.Combined

sealed class CombinedResponseModel<out T: Any>(item: T) {
    val item: T = item

    class UserModel(item: PeopleRowSearchModel.UserModel): CombinedResponseModel<PeopleRowSearchModel.UserModel>(item)

    class GroupModel(item: GroupRowSearchModel.GroupModel): CombinedResponseModel<GroupRowSearchModel.GroupModel>(item)

    data class CombinedModel(
            val combined: Combined,
            val imageScaleVariants: ImageScaleVariants,
            val inactive: Boolean,
            val deleted: Boolean
    )
}
