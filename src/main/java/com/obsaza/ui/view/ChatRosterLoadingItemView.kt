/*
 * Roster row shown while a section loads; it reuses the empty item layout and fills its text each
 * time a section is bound.
 */
package com.obsaza.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.obsaza.R
import com.obsaza.databinding.ChatRosterEmptyItemBinding
import com.obsaza.domain.ChatRosterSection

class ChatRosterLoadingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs), ChatRosterSectionAwareView {
  private val binding = ChatRosterEmptyItemBinding.inflate(LayoutInflater.from(context), this)

  override fun setSection(section: ChatRosterSection) {
    // The section is not read, so every section gets the same loading string.
    binding.text1.setText(resources.getString(R.string.chat_roster_loading))
  }
}
