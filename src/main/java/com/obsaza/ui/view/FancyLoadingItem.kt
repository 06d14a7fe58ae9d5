/*
 * Footer item that switches between a loading state (spinner plus text) and a button state. Button
 * taps are exposed as buttonClicks.
 */
package com.obsaza.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.jakewharton.rxbinding3.view.clicks
import com.obsaza.databinding.FancyLoadingItemBinding
import io.reactivex.Observable

class FancyLoadingItem(context: Context, attributeSet: AttributeSet?): ConstraintLayout(context, attributeSet) {
  val binding = FancyLoadingItemBinding.inflate(LayoutInflater.from(context), this)
  
  init {
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) 
  }
  
  fun showLoadingText(@StringRes string: Int) {
    binding.apply {
      progressBar.visibility = View.VISIBLE
      text.visibility = View.VISIBLE
      text.setText(string)
      // INVISIBLE rather than GONE keeps each view's space, so switching states does not resize
      // the item.
      button.visibility = View.INVISIBLE
    }
  }

  fun showButtonText(@StringRes string: Int) {
    binding.apply {
      progressBar.visibility = View.INVISIBLE
      text.visibility = View.INVISIBLE
      button.setText(string)
      button.visibility = View.VISIBLE
    }
  }

  /**
   * Created on first access and then reused, so every subscriber shares the same RxBinding click
   * stream.
   */
  val buttonClicks: Observable<Unit> by lazy {
    binding.button.clicks()
  }
}
