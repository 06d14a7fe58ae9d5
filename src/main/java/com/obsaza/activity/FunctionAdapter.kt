/*
 * One wrapped function serves whichever role the adapter is passed in as, and every branch of each
 * method calls it the same way.
 */
package com.obsaza.activity

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

// Adapts a Kotlin function to RxJava's Predicate, Function and Consumer interfaces
@Suppress("unchecked_cast")
class FunctionAdapter<T, R> constructor(private val type: Int, private val function: Function1<T, R>) : Predicate<T>, io.reactivex.functions.Function<T, Unit>, Consumer<T> {
	override fun test(t: T): Boolean {
		return when(type) {
			// The cast throws at runtime if the function returns something other than a Boolean.
			0 -> function(t) as Boolean
			2 -> function(t) as Boolean
			4 -> function(t) as Boolean
			else -> function(t) as Boolean
		}
	}

	override fun apply(t: T): Unit {
		return when(type) {
			1 -> function(t) as Unit
			3 -> function(t) as Unit
			5 -> function(t) as Unit
			6 -> function(t) as Unit
			else -> function(t) as Unit
		}
	}

	override fun accept(t: T) {
		// The result is discarded, so a function of any return type works here.
		function(t)
	}
}
