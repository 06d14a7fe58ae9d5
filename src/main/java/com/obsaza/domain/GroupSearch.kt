/*
 * A text search for groups, with the type fixed to GROUP.
 */
package com.obsaza.domain

import com.obsaza.mvp.GroupRowSearchModel

class GroupSearch(query: String) : EntitySearch<String, GroupRowSearchModel.GroupModel>(query, EntitySearch.Type.GROUP)
