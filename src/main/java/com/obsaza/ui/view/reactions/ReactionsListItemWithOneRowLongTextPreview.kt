/*
 * Previews a reactions row whose name is long but is meant to still fit on one line.
 */
package com.obsaza.ui.view.reactions

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.obsaza.model.LightweightPerson

@Preview
@Composable
private fun ReactionsListItemWithOneRowLongTextPreview() {
    ReactionsListItem(
        item = ReactionsListItem(
            person = LightweightPerson(name = "Eleonora Zephyrine Gwendolyn Lola"),
            emoji = " \uD83D\uDC2D"
        )
    )
}
