/*
 * Holds the shared sizes and the colour used by the reactions bottom sheet's tabs and list rows.
 */
package com.obsaza.ui.view.reactions

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

object ReactionsModalBottomSheetDefaults {
    object Tab {
        val edgePadding = 0.dp
        val height = 48.dp
    }

     /**
      * ListItem's paddingHorizontal serves as the row padding, the spacedBy gap and the spacer
      * width.
      */
     object ListItem {
        val paddingHorizontal = 16.dp
        val paddingVertical = 8.dp
        val iconSize = 35.dp
    }

    /**
     * Reads the Material 2 theme background, so it is only available inside composition.
     */
    val containerColor
        @Composable get() = MaterialTheme.colors.background
}
