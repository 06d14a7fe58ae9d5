/*
 * Holds the data for one reactions-list row: the person who reacted and the emoji they chose.
 */
package com.obsaza.ui.view.reactions

import com.obsaza.model.LightweightPerson

data class ReactionsListItem(
    val person: LightweightPerson,
    val emoji: String,
)
