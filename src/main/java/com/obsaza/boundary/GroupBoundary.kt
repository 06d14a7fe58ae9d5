/*
 * Maps SDK groups to present search-row models, deriving inactive and deleted flags from the group
 * state and converting images through the injected UserImageBoundary; toApiEntity reverses the
 * mapping.
 */
package com.obsaza.boundary

import com.calsanex.sdk.v2.model.Group
import com.obsaza.boundary.publicapi.UserImageBoundary
import com.obsaza.mvp.GroupRowSearchModel

class GroupBoundary {
	class GroupRowSearchModelBoundary(val userImageBoundary: UserImageBoundary) {

		val toPresent : (Group) -> GroupRowSearchModel.GroupModel.Present = { group: Group ->
			val isInactive = group.state == Group.StateEnum.INACTIVE
			val isDeleted = group.state == Group.StateEnum.DELETED

			GroupRowSearchModel.GroupModel.Present(
					group,
					userImageBoundary.fromUserImages(group.images),
					isInactive,
					isDeleted
			)
		}
		/**
		 * Any model other than Present yields null, since only Present carries a Group.
		 */
		val toApiEntity : (GroupRowSearchModel.GroupModel) -> Group? = { model: GroupRowSearchModel.GroupModel ->
			if ( model is GroupRowSearchModel.GroupModel.Present ) model.group else null
		}
	}
}
