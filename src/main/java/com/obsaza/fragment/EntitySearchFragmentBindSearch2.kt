package com.obsaza.fragment

import com.obsaza.domain.EntitySearch
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class EntitySearchFragmentBindSearch2(arity: Int, boundReceiver: Any?, ownerClass: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, boundReceiver, ownerClass, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p0: Any?) {
        val fragment = this.receiver as EntitySearchFragment<*, *, *>
        val change = p0 as EntitySearch.RangeChange
        fragment.binding.searchList.adapter?.notifyItemRangeChanged(change.start, change.itemCount)
    }


}
