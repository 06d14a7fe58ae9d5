/*
 * A no-argument function object whose invoke always throws NullPointerException.
 */
package com.ralrito.obsaza.android.styles.viewbinding

private class ViewBindingFunction1 : () -> Any? {
    override fun invoke(): Any? {
        throw NullPointerException()
    }
}
