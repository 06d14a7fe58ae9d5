package com.obsaza.ui.view.outOfOffice

/**
 * Tags that let tests find the out-of-office screen's controls.
 */
object TestTags {
    const val OOO_STATUS_SWITCH = "OOO_STATUS_SWITCH"
}
