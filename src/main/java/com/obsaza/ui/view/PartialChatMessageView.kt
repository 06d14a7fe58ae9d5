/*
 * Shows one chat message as a compact horizontal row. Its body, status and reaction views are
 * handed to CommonChatMessageViewDelegate, which renders the message. Setting model sends the
 * value to the delegate.
 */
package com.obsaza.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import com.obsaza.databinding.ChatMessagePartialBinding

import kotlin.math.roundToInt

class PartialChatMessageView(context: Context) : LinearLayout(context), ChatMessageView {

    /**
     * Inside this apply, orientation, layoutParams, resources and setPadding resolve to the
     * LinearLayout itself, not to the binding.
     */
    private val binding = ChatMessagePartialBinding.inflate(LayoutInflater.from(context), this).apply {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // scaledDensity makes the padding follow the font scale. At 2.0 the padding is 24 left, 2
        // top and 10 right, with 0 bottom.
        val density = resources.displayMetrics.scaledDensity
        val left = (12f * density).roundToInt()
        val top = (1f * density).roundToInt()
        val end = (5f * density).roundToInt()
        setPadding(left, top, end, 0)
    }

    override val commonDelegate = CommonChatMessageViewDelegate(
        container = this,
        bodyText = binding.chat,
        statusText = binding.state,
        reactionGroup = binding.emojisChipGroup,
    )

    /**
     * The delegate gets the new value before the field is stored. If the delegate throws, the
     * field keeps its previous model.
     */
    override var model: ChatMessageView.Model? = null
        set(value) {
            commonDelegate.model = value
            field = value
        }
}
