package com.obsaza.mvp

import io.reactivex.functions.Consumer

/**
 * Consumer shared by several subscriptions: slots 0 and 1 pass the value to a
 * Kotlin function, any other slot reports the value as a search fetch failure
 * to a ChatSearchPresenter.
 */
class SwitchingConsumer(private val f: Any, private val slot: Int) : Consumer<Any> {
    /**
     * For slots 0 and 1, f must be a function; otherwise it must be a ChatSearchPresenter and
     * value a Throwable, or the casts throw ClassCastException.
     */
    override fun accept(value: Any) {
        when (slot) {
            0 -> (f as (Any?) -> Unit).invoke(value)
            1 -> (f as (Any?) -> Unit).invoke(value)
            else -> (f as ChatSearchPresenter).onSearchFetchFailure(value as Throwable)
        }
    }
}
