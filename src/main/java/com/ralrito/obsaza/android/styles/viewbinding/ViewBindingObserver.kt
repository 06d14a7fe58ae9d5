/*
 * A lifecycle observer whose onDestroy does nothing, so attaching it has no effect.
 */
package com.ralrito.obsaza.android.styles.viewbinding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

private class ViewBindingObserver : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
    }

}
