/*
 * Click callbacks; a null reaction means the selected emoji was tapped.
 */
package com.obsaza.ui.view.reactions

interface QuickReactionsListener {
  fun onReactionClick(quickReaction: QuickReaction?)
  fun onOtherClick()
}
