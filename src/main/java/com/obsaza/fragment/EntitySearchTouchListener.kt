/*
 * Hides the soft keyboard whenever the attached view is touched.
 */
package com.obsaza.fragment

import android.view.MotionEvent
import android.view.View

import com.obsaza.util.InputUtil

class EntitySearchTouchListener(@JvmField val fragment: EntitySearchFragment<*, *, *>) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        InputUtil.setSoftInputVisible(fragment.activity, false)
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
