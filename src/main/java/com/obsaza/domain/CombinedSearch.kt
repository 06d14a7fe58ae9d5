/*
 * A search over both entity kinds that can be reissued as a user search or a group search. Each
 * getter builds a new object on every access.
 */
package com.obsaza.domain

import com.obsaza.mvp.CombinedResponseModel

class CombinedSearch(query: String, type: EntitySearch.Type) : EntitySearch<String, CombinedResponseModel.CombinedModel>(query, type) {

    val asUserSearch: UserSearch
        get() = UserSearch(UserSearch.Query(query))

    val asGroupSearch: GroupSearch
        get() = GroupSearch(query)
}
