/*
 * Wraps one Kotlin function so a single object can serve RxJava as a mapper, a side-effect
 * consumer or a filter. Each of the three methods passes its argument straight to that function,
 * whatever the value of type.
 */
package com.obsaza.mvp

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Adapts a Kotlin function to RxJava's Function, Consumer and Predicate; [type] tells the call sites apart.
 */
internal class Function1Dispatcher<T1, T2>(
    private val type: Int,
    private val function: Function1<T1?, T2?>
) : Function<T1, T2>, Consumer<T1>, Predicate<T1> {

    /**
     * The result is cast to Boolean, so the function must return a non-null Boolean here or the
     * cast throws.
     */
    override fun test(t: T1): Boolean {
        return when (type) {
            6 -> function.invoke(t) as Boolean
            else -> {
                function.invoke(t) as Boolean
            }
        }
    }

    override fun accept(t: T1) {
        when (type) {
            8, 9, 10, 11, 12, 13 -> function.invoke(t)
            1, 3, 4, 5, 7, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 -> function.invoke(t)
            else -> {
                function.invoke(t)
            }
        }
    }

    /**
     * The cast to T2 is unchecked because of erasure, so a wrong type only fails where the value
     * is later used.
     */
    override fun apply(t: T1): T2 {
        return when (type) {
            0, 2 -> function.invoke(t) as T2
            else -> {
                function.invoke(t) as T2
            }
        }
    }
}
