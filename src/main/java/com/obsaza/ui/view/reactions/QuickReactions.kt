/*
 * Renders a rounded row of emoji quick reactions, an extra entry when the selected reaction is not
 * one of them, and a plus button for choosing another emoji. showQuickReactions looks up the
 * message's selected reaction and puts this row into a ComposeView, sending clicks to a
 * QuickReactionsListener. Tapping an unselected emoji reports its QuickReaction, while tapping the
 * selected one reports null.
 */
package com.obsaza.ui.view.reactions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obsaza.R
import com.obsaza.sdk.ChatMessage
import com.obsaza.ui.ScaleIndicationNodeFactory
import com.obsaza.ui.theme.CollaborateTheme
import com.obsaza.ui.theme.genesysBlue

@Composable
private fun Emoji(
  text: String,
  selected: Boolean,
  onClick: () -> Unit,
) {
  // Only a selected emoji gets the genesysBlue pill. Background comes before padding, so the
  // highlight covers the 6dp inset, and both branches keep the same size.
  val paddingModifier = if (selected) Modifier
    .background(genesysBlue, RoundedCornerShape(32.dp))
    .padding(6.dp) else Modifier.padding(6.dp)
  // Remembered so that the same interaction source is kept across recompositions.
  val interactionSource = remember { MutableInteractionSource() }

  Text(
    text,
    modifier = paddingModifier.clickable(
      interactionSource = interactionSource,
      indication = ScaleIndicationNodeFactory,
      onClick = onClick),
    fontSize = 24.sp,
  )
}

@Composable
fun QuickReactions(
  modifier: Modifier = Modifier,
  selectedReaction: ChatMessage.Reaction? = null,
  onReactionClick: (QuickReaction?) -> Unit = {},
  onOtherClick: () -> Unit = {},
) {
  Row(
    modifier = modifier
      .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(32.dp))
      .padding(horizontal = 6.dp, vertical = 6.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // A plain local that is reset on every composition and set inside the loop. It tells whether
    // the selected reaction matched any quick reaction.
    var hasReaction = false

    QuickReaction.values().forEach { quickReaction ->
      val selected = selectedReaction?.emoji == quickReaction.emoji

      if (selected) {
        hasReaction = true
      }

      Emoji(
        quickReaction.emoji,
        selected,
        { onReactionClick(if (!selected) quickReaction else null) }
      )
    }

    // The selected reaction is not one of the quick reactions, so show it as an extra entry
    if (!hasReaction && selectedReaction != null) {
      // This entry is always drawn highlighted. Its click reports null because no QuickReaction
      // matches it.
      Emoji(
        selectedReaction.emoji,
        true,
        { onReactionClick(null) }
      )
    }

    val otherDescription = stringResource(R.string.chat_reaction_add_custom_emoji_contentdescription)
    val otherInteractionSource = remember { MutableInteractionSource() }

    // The Box handles the click and its label. The icon inside has a null content description.
    Box(
      modifier = Modifier
        .padding(6.dp)
        .size(28.dp)
        .clickable(
          onClickLabel = otherDescription,
          interactionSource = otherInteractionSource,
          indication = ScaleIndicationNodeFactory,
          onClick = {
            onOtherClick()
          }
        ),
      contentAlignment = Alignment.Center,
    ) {
      Icon(
        painterResource(id = R.drawable.ic_gcloud_plus_circle_grey1_64dp),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface,
      )
    }
  }
}

fun showQuickReactions(view: ComposeView, chatMessage: ChatMessage, listener: QuickReactionsListener) {
  // Takes the first reaction with isSelected set. If the list is null or nothing is selected, the
  // result is null and nothing is highlighted.
  val selectedReaction = chatMessage.reactions?.find { reaction ->
    reaction.isSelected
  }

  // Sets this tree as the view's content in place of whatever it showed before.
  view.setContent {
    CollaborateTheme {
      QuickReactions(selectedReaction = selectedReaction, onReactionClick = listener::onReactionClick, onOtherClick = listener::onOtherClick)
    }
  }
}

@Preview
@Composable
private fun QuickReactionsPreview() {
  CollaborateTheme {
  }
}

@Preview
@Composable
private fun SelectedQuickReactionsPreview() {
  CollaborateTheme {
  }
}

@Preview
@Composable
private fun CustomQuickReactionsPreview() {
  CollaborateTheme {
  }
}
