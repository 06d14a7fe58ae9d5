/*
 * Draws one row of the reactions list: a circular profile photo, the person's name and their
 * emoji, sized by ReactionsModalBottomSheetDefaults.ListItem. The photo is a Fresco
 * SimpleDraweeView hosted in Compose through AndroidView. The row loads no image itself; it hands
 * each newly created view, with its person, to onPhotoCreated so the caller can load the picture.
 */
package com.obsaza.ui.view.reactions

import android.view.ViewGroup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.viewinterop.AndroidView

import com.facebook.drawee.view.SimpleDraweeView
import com.obsaza.R
import com.obsaza.model.LightweightPerson

/**
 * With the default no-op onPhotoCreated, only the placeholder avatar is shown.
 */
@Composable
fun ReactionsListItem(
    item: ReactionsListItem,
    onPhotoCreated: ((person: LightweightPerson, view: SimpleDraweeView) -> Unit) = { _, _ -> }
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = ReactionsModalBottomSheetDefaults.ListItem.paddingHorizontal,
                vertical = ReactionsModalBottomSheetDefaults.ListItem.paddingVertical
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        item.apply {
            // The weight with fill true makes this inner row take all width left by the outer
            // padding.
            Row(
                modifier = Modifier.weight(1f, true),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(
                    ReactionsModalBottomSheetDefaults.ListItem.paddingHorizontal
                )
            ) {
                ProfilePhoto(person = person, onPhotoCreated = onPhotoCreated)
                // A null name makes requireNotNull throw IllegalArgumentException during
                // composition.
                Text(text = requireNotNull(person.name), style = MaterialTheme.typography.bodyLarge)
                // Together with the 16dp spacedBy gaps on both sides, this puts 16 + 16 + 16 =
                // 48dp between the name and the emoji.
                Spacer(modifier = Modifier.width(ReactionsModalBottomSheetDefaults.ListItem.paddingHorizontal))
                Text(text = emoji, style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

@Composable
private fun ProfilePhoto(
    person: LightweightPerson,
    onPhotoCreated: ((person: LightweightPerson, view: SimpleDraweeView) -> Unit)
) {
    // Fixes the photo to a 35dp square clipped to a circle.
    Box(
        modifier = Modifier
            .width(ReactionsModalBottomSheetDefaults.ListItem.iconSize)
            .height(ReactionsModalBottomSheetDefaults.ListItem.iconSize)
            .clip(CircleShape)
    ) {
        // Compose calls this factory only when the view is first created, so onPhotoCreated fires
        // once per view, not on each recomposition.
        AndroidView({ context ->
            SimpleDraweeView(context).also {
                // MATCH_PARENT makes the drawee fill the 35dp box.
                it.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The placeholder stays visible until the caller sets an image in onPhotoCreated.
                it.hierarchy.setPlaceholderImage(R.drawable.avatar_person_medium)
                onPhotoCreated(person, it)
            }
        })
    }
}
