package com.obsaza.adapter

import com.obsaza.sdk.ChatMessage

import io.reactivex.functions.Consumer

// Exposes a Kotlin function as both an RxJava Function and Consumer.
class RxLambdaWrapper(val kind: Int, val function: (Any?) -> Any?): io.reactivex.functions.Function<Any?, Any>, Consumer<Any?> {
    /**
     * The function must return a non-null ChatMessage or the cast throws; accept discards the
     * result.
     */
    override fun apply(t: Any?): ChatMessage {
        return function(t) as ChatMessage
    }

    override fun accept(o: Any?) {
        function(o)
    }
}
