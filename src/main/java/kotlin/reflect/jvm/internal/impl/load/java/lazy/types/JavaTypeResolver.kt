package kotlin.reflect.jvm.internal.impl.load.java.lazy.types

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.TypeUsage
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.b

val a = FqName("java.lang.Class")

// Supertype usages get a projection of the parameter's star projection type, all others a star projection.
fun b(typeParameter: TypeParameterDescriptor, attr: JavaTypeAttributes): TypeProjection {
    return if (attr.d() == TypeUsage.SUPERTYPE) {
        TypeProjectionImpl(typeParameter.b())
    }
    else {
        StarProjectionImpl(typeParameter)
    }
}

// Builds type attributes for this usage, marking the given type parameter as visited.
fun TypeUsage.c(
        isForAnnotationParameter: Boolean = false,
        typeParameter: TypeParameterDescriptor? = null
): JavaTypeAttributes {
    // With no typeParameter, visitedTypeParameters is null rather than an empty set. Otherwise it
    // holds just that one parameter.
    return JavaTypeAttributes(this, isForAnnotationParameter = isForAnnotationParameter, visitedTypeParameters = typeParameter?.let { setOf(it) })
}
