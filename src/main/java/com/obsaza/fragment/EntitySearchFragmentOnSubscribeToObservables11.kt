package com.obsaza.fragment

import com.google.common.base.Optional
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class EntitySearchFragmentOnSubscribeToObservables11(arity: Int, boundReceiver: Any?, ownerClass: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, boundReceiver, ownerClass, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p0: Any?) {
        EntitySearchFragment.handleOptionalUpdate(this.receiver as EntitySearchFragment<*, *, *>, p0 as Optional<*>)
    }


}
