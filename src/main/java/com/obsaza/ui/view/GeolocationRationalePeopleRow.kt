/*
 * People row for the location rationale screen, with the presence ring and geolocation always
 * visible on the theme's white background. Setting person fills name, title, department, image,
 * presence and geolocation text. A null person throws IllegalStateException.
 */
package com.obsaza.ui.view

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.obsaza.activity.LocationRationaleActivity
import com.obsaza.data.provider.ThemeProvider
import com.obsaza.databinding.PeopleRowBinding
import com.obsaza.domain.FeatherweightPerson

class GeolocationRationalePeopleRow(themeProvider: ThemeProvider, activity: LocationRationaleActivity): FrameLayout(activity) {
  val binding = PeopleRowBinding.inflate(LayoutInflater.from(activity), this)

  var person: FeatherweightPerson? = null
    set(value){
      field = checkNotNull(value)
      binding.name.text = value.name
      binding.title.text = value.title
      binding.peopleDept.text = value.department
      binding.image.setActualImageResource(value.imageResourceId)

      // Without presence the ring gets resource 0, which clears its background. The presence text
      // becomes null and the text colour is left unchanged.
      binding.presenceRing.setBackgroundResource(value.presence?.backgroundDrawableResId ?: 0)

      // presence
      binding.presenceText.apply {
        text = value.presence?.getLabel(context)
        value.presence?.let { setTextColor(ResourcesCompat.getColor(resources, it.colorResId, context.theme)) }
      }

      binding.geolocation.text = value.geolocation
    }
  
  
  init {
    binding.presenceRing.visibility = View.VISIBLE
      binding.geolocationContainer.visibility = View.VISIBLE
      setBackgroundResource(themeProvider.getThemeInUse().themeWhite)
  }
}
