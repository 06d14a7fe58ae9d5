/*
 * Lets one lambda serve RxJava as a mapping Function or as a Consumer, where accept drops the
 * result.
 */
package com.obsaza.ui.view

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class CallbackAdapter<T, R>(private val callback: (T) -> R) : Function<T, R>, Consumer<T> {
    override fun apply(comment: T): R {
        return callback(comment)
    }

    override fun accept(t: T) {
        callback(t)
    }
}
