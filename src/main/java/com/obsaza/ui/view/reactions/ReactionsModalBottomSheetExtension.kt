/*
 * Shows the reactions list in a modal bottom sheet hosted in the given ComposeView, and removes
 * that view from parent once the sheet is dismissed. A single LaunchedEffect keyed on the sheet's
 * current value drives both the opening and the removal. A remembered flag tells the first hidden
 * state apart from a later one. Avatar images are loaded through the BitmapManager.
 */
package com.obsaza.ui.view.reactions

import android.view.ViewGroup
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.obsaza.analytics.Analytics
import com.obsaza.sdk.ChatMessage
import com.obsaza.ui.image.BitmapManager
import com.obsaza.ui.theme.CollaborateTheme

@OptIn(ExperimentalMaterial3Api::class)
fun showReactionsModalBottomSheet(
    parent: ViewGroup,
    composeView: ComposeView,
    analytics: Analytics,
    initialSelectedReaction: ChatMessage.Reaction?,
    bitmapManager: BitmapManager,
    reactionsListItems: List<ReactionsListItem>
) {
    composeView.setContent {
        val sheetState = rememberModalBottomSheetState()
        // Stays false until the first show() call, so any Hidden value seen after that means the
        // sheet was dismissed.
        var isVisible by remember { mutableStateOf(false) }

        CollaborateTheme(false) {
            ReactionsModalBottomSheet(
                reactions = reactionsListItems,
                reaction = initialSelectedReaction,
                state = sheetState,
                analytics = analytics,
                onSelectAvatar = { lightweightPerson, simpleDraweeView ->
                    bitmapManager.loadImage(
                        lightweightPerson.iconUrl,
                        simpleDraweeView,
                        lightweightPerson.isDeleted
                    )
                }
            )

            val state = sheetState.currentValue

            // Keying on the current value restarts this effect each time the sheet settles in a
            // new value, for example Hidden, then Expanded, then Hidden again, which runs the
            // hidden branch twice.
            LaunchedEffect(state) {
                when (sheetState.currentValue) {
                    SheetValue.Hidden -> {
                        // The sheet starts hidden: show it once, and remove the view when it is hidden again
                        if (isVisible) {
                            // Only reached on the second pass through the hidden branch.
                            parent.removeView(composeView)
                        } else {
                            isVisible = true
                            sheetState.show()
                        }
                    }

                    else -> {
                        sheetState.currentValue.toString()
                    }
                }
            }
        }
    }
}
