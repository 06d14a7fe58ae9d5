/*
 * Adapts one Kotlin function to RxJava's Predicate, Function and Consumer, so a single object can
 * be passed to filter, map or subscribe. Every branch calls func the same way. callbackId only
 * changes the cast applied to the result in apply, while test always casts to Boolean and accept
 * ignores the result.
 */
package com.obsaza.fragment

import com.obsaza.mvp.GroupRowSearchModel
import com.obsaza.mvp.PeopleRowSearchModel

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

// Wraps a Kotlin function as an Rx predicate, mapper or consumer; callbackId tells which call site made it.
class Function1Adapter(
        private val callbackId: Int,
        private val func: (Any) -> Any?) :
        Predicate<Any>, Function<Any, Any>, Consumer<Any> {

    override fun test(t: Any): Boolean {
        return when (callbackId) {
            0 -> {
                // func must return a non-null Boolean; a null or any other type makes the cast
                // throw.
                func(t) as Boolean
            }
            3 -> {
                func(t) as Boolean
            }
            10 -> {
                func(t) as Boolean
            }
            else -> {
                func(t) as Boolean
            }

        }
    }

    override fun apply(t: Any): Any {
        return when (callbackId) {
            // Ids 1 and 11 expect a group model and every other id expects a user model; a
            // mismatch throws ClassCastException.
            1 -> {
                func(t) as GroupRowSearchModel.GroupModel.Present
            }
            4 -> {
                func(t) as PeopleRowSearchModel.UserModel.Present
            }
            11 -> {
                func(t) as GroupRowSearchModel.GroupModel.Present
            }
            else -> {
                func(t) as PeopleRowSearchModel.UserModel.Present
            }

        }
    }

    override fun accept(t: Any) {
        when (callbackId) {
            // The result of func is discarded in every branch, so only its side effects matter.
            2, 5 -> {
                func(t)
            }
            6, 7, 8, 9 -> {
                func(t)
            }
            12 -> {
                func(t)
            }
            15, 16 -> {
                func(t)
            }
            17, 18 -> {
                func(t)
            }
            else -> {
                func(t)
            }

        }
    }
}
