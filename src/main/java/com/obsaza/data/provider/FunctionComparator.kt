/*
 * Adapts a two-argument lambda into a Comparator that delegates every comparison.
 */
package com.obsaza.data.provider

class FunctionComparator(val calledFunction : (a: Any?, b: Any?) -> Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?) = calledFunction.invoke(a, b)
}
