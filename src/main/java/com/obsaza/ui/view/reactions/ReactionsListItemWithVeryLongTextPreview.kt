/*
 * Previews a reactions row whose name is long enough to test wrapping.
 */
package com.obsaza.ui.view.reactions

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.obsaza.model.LightweightPerson

@Preview
@Composable
private fun ReactionsListItemWithVeryLongTextPreview() {
    ReactionsListItem(
        item = ReactionsListItem(
            person = LightweightPerson(name = "Xylophonophonist Zircon Zirconovich Zirconsky"),
            emoji = " \uD83D\uDE83"
        )
    )
}
