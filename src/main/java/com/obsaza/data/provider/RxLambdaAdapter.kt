/*
 * Lets one wrapper object stand in for an RxJava Consumer, Function or Predicate around a single
 * Kotlin lambda, so the same instance can be passed to whichever operator needs it. The integer
 * code only matters in apply, where it picks the type the result is cast to; accept and test run
 * the lambda the same way for every code.
 */
package com.obsaza.data.provider

import com.obsaza.domain.payload.FetchEntitiesPageFinishedPayload
import com.obsaza.model.MobileNotificationSettings
import io.reactivex.ObservableSource
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import org.jivesoftware.smackx.pubsub.Item

/**
 * Wraps a Kotlin function as an RxJava Consumer, Function or Predicate; calledFunction selects the call site.
 */
class RxLambdaAdapter (val calledFunction : Int, val function : (param: Any?) -> Any?) : Consumer<Any?>, Function<Any?,Any?>, Predicate<Any?>{

    /**
     * Every branch, including else, just invokes the lambda and drops its result, so the code has
     * no effect here.
     */
    override fun accept(param: Any?) {
        when (calledFunction){
            0 -> function.invoke(param)
            3 -> function.invoke(param)
            4 -> function.invoke(param)
            6 -> function.invoke(param)
            9 -> function.invoke(param)
            12 -> function.invoke(param)
            13 -> function.invoke(param)
            15 -> function.invoke(param)
            16 -> function.invoke(param)
            17 -> function.invoke(param)
            19 -> function.invoke(param)
            20 -> function.invoke(param)
            21 -> function.invoke(param)
            22 -> function.invoke(param)
            24 -> function.invoke(param)
            25 -> function.invoke(param)
            else -> function.invoke(param)
        }
    }

    /**
     * Codes not listed here, such as 0 or 3, fall to the TokenDetails cast, so the lambda's result
     * must be that type or a ClassCastException is thrown; for example, code 5 expects an
     * Iterable.
     */
    override fun apply(param: Any?): Any? {
        return when (calledFunction){
            1 -> function.invoke(param) as MobileNotificationSettings
            2 -> function.invoke(param) as SingleSource<*>
            5 -> function.invoke(param) as Iterable<*>
            7 -> function.invoke(param) as Item
            10 -> function.invoke(param) as ObservableSource<*>
            11 -> function.invoke(param) as FetchEntitiesPageFinishedPayload<*>
            14 -> function.invoke(param) as List<*>
            18 -> function.invoke(param) as List<*>
            else -> function.invoke(param) as TokensProvider.TokenDetails
        }
    }

    /**
     * Both branches cast to Boolean, so a lambda returning anything else, or null, makes the cast
     * throw.
     */
    override fun test(param: Any?): Boolean {
        return when (calledFunction){
            8 -> function.invoke(param) as Boolean
            else -> function.invoke(param) as Boolean
        }
    }
}
