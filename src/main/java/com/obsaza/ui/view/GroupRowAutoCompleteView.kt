/*
 * Shows one group as a row for autocomplete suggestions, filling the shared groups-row layout from
 * a Model. The caller builds the Model and calls setup for each row it shows. The chat icon is
 * hidden once, when the layout is inflated, so setup never changes it.
 */
package com.obsaza.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.calsanex.sdk.v2.model.Group
import com.obsaza.databinding.GroupsRowBinding
import com.obsaza.domain.ImageScaleVariants

import java.util.UUID

class GroupRowAutoCompleteView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :

    RelativeLayout(context, attrs, defStyleAttr) {

    data class Model(
        val id: UUID?,
        val name: String,
        val typeStringResId: Int?,
        val imageScaleVariants: ImageScaleVariants?,
        val group: Group
    )

    private val binding = GroupsRowBinding.inflate(LayoutInflater.from(context), this).apply {
        groupChatImg.visibility = View.GONE
    }

    fun setup(model: Model) {
        binding.groupName.text = model.name
        // A null typeStringResId sets the text to null and clears the line, so a recycled row
        // never keeps an old type label.
        binding.groupTypeAndCount.text = model.typeStringResId?.let { typeId ->
            resources.getString(typeId)
        }

        // The image view's current width goes to getVariantUri; when imageScaleVariants is null
        // the view gets a null URI.
        binding.groupImage.setImageURI(model.imageScaleVariants?.getVariantUri(binding.groupImage.width))
    }

}
