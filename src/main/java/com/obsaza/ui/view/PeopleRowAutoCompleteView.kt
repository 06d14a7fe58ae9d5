/*
 * Shows one person as an autocomplete row, filling the people-row layout from a Model. The action
 * icon is hidden and the presence ring is shown at inflation. setup then sets the ring, location,
 * name, title, department and photo for each row it shows. A person with no id, or one who is
 * inactive, is shown as a removed placeholder.
 */
package com.obsaza.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.calsanex.sdk.v2.model.User
import com.obsaza.R
import com.obsaza.data.provider.ChatPresenceDefinitionProvider
import com.obsaza.databinding.PeopleRowBinding
import com.obsaza.domain.ImageScaleVariants

import java.util.UUID

class PeopleRowAutoCompleteView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    data class Model(
        val id: UUID?,
        val name: String?,
        val title: String?,
        val department: String?,
        val presence: ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition,
        val imageScaleVariants: ImageScaleVariants?,
        val geolocation: String?,
        val active: Boolean,
        val user: User
    )

    val binding = PeopleRowBinding.inflate(LayoutInflater.from(context), this).apply {
        peopleActionImg.visibility = View.GONE
        presenceRing.visibility = View.VISIBLE
    }

    fun setup(model: Model) {
        // The presence ring is set in both branches below, including for removed people.
        binding.presenceRing.setBackgroundResource(model.presence.backgroundDrawableResId)
        // Inside run the receiver is the container, so visibility refers to the container while
        // the text goes to the inner geolocation view.
        binding.geolocationContainer.run {
            val geolocation = model.geolocation
            // A null or empty geolocation hides the whole container, so no empty location line
            // takes space.
            if (geolocation != null && geolocation.isNotEmpty()) {
                binding.geolocation.text = model.geolocation
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        // Both a non-null id and active are required. Otherwise the removed-name string is shown
        // and title, department and image are cleared, so a recycled row shows nothing of the
        // previous person.
        if (model.id != null && model.active) {
            binding.name.text = model.name
            binding.title.text = model.title
            binding.peopleDept.text = model.department
            binding.image.setImageURI(model.imageScaleVariants?.getVariantUri(binding.image.width))
        } else {
            binding.name.setText(R.string.person_name_removed)
            binding.title.text = null
            binding.peopleDept.text = null
            // The cast to String? chooses which setImageURI overload gets the null argument.
            binding.image.setImageURI(null as String?)
        }
    }
}
