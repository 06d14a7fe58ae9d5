package com.obsaza.domain

import com.obsaza.mvp.CombinedResponseModel
import java.io.Serializable

/**
 * Combined user and group search that can be converted to either search type.
 */
class CombinedSearch(serializable: Serializable, type: EntitySearch.Type) : EntitySearch<String, CombinedResponseModel.CombinedModel>(serializable, type) {

    val asUserSearch: UserSearch
        get() = UserSearch(UserSearch.Query(query, 2))

    val asGroupSearch: GroupSearch
        get() = GroupSearch(query)
}
