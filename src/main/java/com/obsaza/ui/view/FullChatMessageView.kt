/*
 * Full chat message row that puts the sender's avatar, name and time around the shared delegate's
 * body, status and reactions. Init injects dependencies, inflates the layout and hands the body,
 * status and chip widgets to the delegate. It also merges taps on five views into the delegate's
 * clickSubject. Setting model fills the header, wires its tap and long-press handlers, then passes
 * the model to the delegate.
 */
package com.obsaza.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.jakewharton.rxbinding3.view.clicks
import com.obsaza.OSApp
import com.obsaza.R
import com.obsaza.databinding.ChatMessageFullBinding
import com.obsaza.event.FieldConfigBasedEntityClickEvent
import com.obsaza.ui.image.BitmapManager
import com.obsaza.util.LocalizationManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class FullChatMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): LinearLayout(context, attrs), ChatMessageView {

  @Inject lateinit var bitmapManager: BitmapManager
  @Inject lateinit var localizationManager: LocalizationManager
  @Inject lateinit var fieldConfigBasedEntityClickEventPublishSubject: PublishSubject<FieldConfigBasedEntityClickEvent>

  override val commonDelegate: CommonChatMessageViewDelegate
  
  override var model: ChatMessageView.Model? = null
    set(value){
      field = checkNotNull(value)
      // There are three sender cases. A deleted sender shows an inactive label and no avatar. A
      // live sender loads the avatar and publishes an entity click with its guid on tap. A missing
      // sender shows a loading label.
      if(value.chatMessage.from != null) {
        if(value.chatMessage.from.isDeleted) {
          binding.who.text = context.getString(R.string.user_inactive_with_name, value.chatMessage.from.name)
          binding.icon.setImageURI(null as String?)
          // This replaces the listener that clicks() set on the icon in init. performClick
          // therefore routes an icon tap into the row's own click stream as a message click.
          binding.icon.setOnClickListener { performClick() }
        } else {
          binding.who.text = value.chatMessage.from.name
          val iconUrl = value.chatMessage.from.iconUrl
          value.chatMessage.from.isInactive
          bitmapManager.loadImage(iconUrl, binding.icon, value.chatMessage.from.isDeleted)
          binding.icon.setOnClickListener {
            fieldConfigBasedEntityClickEventPublishSubject.onNext(FieldConfigBasedEntityClickEvent.create(value.chatMessage.from.guid))
          }
        }
      } else {
        binding.who.setText(R.string.generic_loading)
        binding.icon.setImageURI(null as String?)
        binding.icon.setOnClickListener { performClick() }
      }

      binding.`when`.apply {
        visibility = View.VISIBLE
        text = localizationManager.formatTimestamp(value.chatMessage)
        setOnLongClickListener(commonDelegate.longClickListener)
      }

      binding.who.setOnLongClickListener(commonDelegate.longClickListener)

      commonDelegate.model = value
    }

  
  private val binding: ChatMessageFullBinding
  
  init {
    orientation = LinearLayout.HORIZONTAL
    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    // Padding is given in scaled pixels: at scale 2.0 it becomes 24, 16, 10 and 0 px.
    val scale = resources.displayMetrics.scaledDensity
    setPadding(
        (12 * scale).roundToInt(),
        (8 * scale).roundToInt(),
        (5 * scale).roundToInt(),
        0
    )

    val app = OSApp.getInstance()
    // Must precede any model set, because the setter uses bitmapManager and localizationManager.
    app.dependencyInjector.componentModel.viewComponent().inject(this)

    binding = ChatMessageFullBinding.inflate(LayoutInflater.from(context), this)

    commonDelegate = CommonChatMessageViewDelegate(this, binding.chat, binding.state, binding.emojisChipGroup)

    // Each tap maps to the message bound at that moment, so the stream stays correct as the row is
    // rebound.
    Observable.merge(listOf(binding.who,
        binding.icon,
        binding.`when`,
        binding.chat,
        this).map { it.clicks() })
        .map { commonDelegate.model?.chatMessage }.subscribe(commonDelegate.clickSubject)
  }
  
  companion object {
    const val HORIZONTAL = 0
  }
}
