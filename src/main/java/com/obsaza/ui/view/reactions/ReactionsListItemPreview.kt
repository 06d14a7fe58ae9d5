/*
 * Renders a design-time preview of a reactions row with a short name.
 */
package com.obsaza.ui.view.reactions

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.obsaza.model.LightweightPerson

@Preview
@Composable
private fun ReactionsListItemPreview() {
    // The emoji is given as a surrogate-pair escape.
    ReactionsListItem(
        item = ReactionsListItem(
            person = LightweightPerson(name = "John Doe"),
            emoji = "\uD83C\uDF79"
        )
    )
}
