/*
 * Shows a modal bottom sheet listing who reacted to a chat message, with a scrollable tab row kept
 * in step with a horizontal pager. Reactions are grouped by emoji: page 0 shows every reaction and
 * page n shows the n-th emoji group. The tab row reads the pager's current page to mark its
 * selected tab, and tapping a tab animates the pager to the matching page and then reports the tap
 * to analytics. A preview feeds the sheet shuffled, randomly sized sample data.
 */
package com.obsaza.ui.view.reactions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SheetState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.facebook.drawee.view.SimpleDraweeView
import com.obsaza.R
import com.obsaza.analytics.Analytics
import com.obsaza.model.LightweightPerson
import com.obsaza.sdk.ChatMessage
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.random.Random

/**
 * Opens on the tab of the given reaction's emoji, for example keys [A, B, C] with reaction B give
 * indexOf 1 and initial page 2; with no reaction or an emoji not in the list, indexOf returns -1
 * so the sheet opens on page 0.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReactionsModalBottomSheet(
    reactions: List<ReactionsListItem>,
    reaction: ChatMessage.Reaction? = null,
    state: SheetState,
    analytics: Analytics? = null,
    onSelectAvatar: (LightweightPerson, SimpleDraweeView) -> Unit = { _, _ -> },
    onDismissRequest: () -> Unit = { },
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = state,
        containerColor = ReactionsModalBottomSheetDefaults.containerColor,
    ) {
        // groupBy keeps emojis in first-appearance order, and both the pager pages and the tabs
        // iterate this same map, so tab index + 1 always matches the page number.
        val reactionsPerEmoji = reactions.groupBy { it.emoji }
        // One extra page ahead of the emoji pages holds the combined list.
        val pagerState = rememberPagerState(
            initialPage = reactionsPerEmoji.keys.toList().indexOf(reaction?.emoji) + 1,
            pageCount = {
                reactionsPerEmoji.keys.size + 1
            }
        )

        // Follows the pager's current page as state, so swiping also moves the tab selection.
        val selectedTabIndex by remember { derivedStateOf { pagerState.currentPage } }

        Column {
            TabRow(reactionsPerEmoji, reactions.size, pagerState, selectedTabIndex, analytics)
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.heightIn(min = (LocalConfiguration.current.screenHeightDp * 0.4f).dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Page 0 lists all reactions, page n lists the reactions of the n-th emoji
                val item = reactionsPerEmoji.keys.elementAtOrNull(it - 1)
                // On page 0 elementAtOrNull(-1) yields null and the full list is shown; getValue
                // cannot miss because the emoji came from the map's own keys.
                val data = item?.let { emoji -> reactionsPerEmoji.getValue(emoji) } ?: reactions

                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Adding the emoji hash keeps keys apart on the combined page when one person
                    // reacted with several emojis.
                    items(data.size, key = { index -> data[index].person.hashCode() + data[index].emoji.hashCode() }) {
                        ReactionsListItem(item = data[it], onPhotoCreated = onSelectAvatar)
                    }
                }
            }
        }
    }
}

/**
 * Gives every tab the same fixed height with the label centred; the inner call matches Material3's
 * Tab with a content lambda, not this private overload.
 */
@Composable
private fun Tab(selected: Boolean, label: String, onClick: () -> Unit) {
    Tab(selected = selected, onClick = onClick) {
        Box(modifier = Modifier.height(ReactionsModalBottomSheetDefaults.Tab.height), contentAlignment = Alignment.Center) {
            Text(text = label, style = MaterialTheme.typography.bodyLarge)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TabRow(
    reactionsPerEmoji: Map<String, List<ReactionsListItem>>,
    reactionCount: Int,
    pagerState: PagerState,
    selectedTabIndex: Int,
    analytics: Analytics?,
) {
    // The Divider is placed after the tab row in this Box, so it is drawn on top of the row's
    // bottom edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ReactionsModalBottomSheetDefaults.containerColor),
        contentAlignment = Alignment.BottomStart,
    ) {
        // animateScrollToPage suspends, so the analytics call runs only after the scroll finishes
        // and is skipped if a newer scroll cancels it.
        val coroutineScope = rememberCoroutineScope()
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
            edgePadding = ReactionsModalBottomSheetDefaults.Tab.edgePadding,
            containerColor = ReactionsModalBottomSheetDefaults.containerColor,
        ) {
            // The count shown is the total number of reactions across all emojis.
            Tab(
                label = stringResource(R.string.chat_reaction_list_tab_all, reactionCount),
                onClick = {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(0)
                        analytics?.selectAllChatReactions()
                    }
                },
                selected = selectedTabIndex == 0,
            )
            reactionsPerEmoji.entries
                .forEachIndexed { index, mutableEntry ->
                    Tab(
                        label = stringResource(
                            R.string.chat_reaction_list_tab_emoji,
                            mutableEntry.key,
                            mutableEntry.value.size,
                        ),
                        onClick = {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(index + 1)
                                analytics?.selectCustomReactionInList()
                            }
                        },
                        selected = selectedTabIndex == index + 1,
                    )
                }
        }
        Divider()
    }
}

@Preview
@Composable
fun ReactionsModalBottomSheetPreview() {
    val emojis = arrayOf("\uD83D\uDE00", "\uD83E\uDD73", "\uD83E\uDD16", "\uD83D\uDE0E", "\uD83D\uDD79")
    // Shuffle emojis
    for (i in emojis.indices.reversed()) {
        // nextInt(i + 1) draws from 0..i, so with five emojis the first pass swaps index 4 with
        // any index from 0 to 4.
        val randomIndex = kotlin.random.Random.nextInt(i + 1)
        val temp = emojis[i]
        emojis[i] = emojis[randomIndex]
        emojis[randomIndex] = temp
    }
    val listItems = emojis.flatMap { emoji ->
        val items = (0 until Random.nextInt(10)).map {
            val id = UUID.randomUUID()
            // A fresh UUID per item makes every sample person distinct even though all share one
            // name.
            ReactionsListItem(person = LightweightPerson(id, "John Doe"), emoji = emoji)
        }
        items
    }
    // No reaction is passed, so the preview opens on the combined page.
    ReactionsModalBottomSheet(reactions = listItems, state = rememberModalBottomSheetState())
}
