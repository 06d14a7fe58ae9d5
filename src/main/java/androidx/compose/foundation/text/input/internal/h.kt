/*
 * Gathers small unrelated implementations in one class, where the int h picks the behaviour for
 * the rect test and the double function and the other overrides ignore it. The companion holds
 * stateless helpers for slot division, hash combining, string building, composer updates, property
 * references and a throwing error path.
 */
package androidx.compose.foundation.text.input.internal

import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.runtime.b
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.input.key.a
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.fragment.app.Fragment
import com.facebook.imagepipeline.cache.AnimationFrames
import com.facebook.imagepipeline.cache.ValueDescriptor
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

class h(@JvmField val h: Int) :
    DoubleFunction,
    TextInclusionStrategy,
    VisualTransformation,
    ComponentRegistrarProcessor,
    Deferred.DeferredHandler<Any?>,
    ValueDescriptor<Any?> {

    /**
     * The !! throws NullPointerException when the registrar is null instead of returning null.
     */
    override fun a(componentRegistrar: ComponentRegistrar?): MutableList<Component<*>?>? {
        return componentRegistrar!!.getComponents()
    }

    /**
     * Only h equal to 13 calls v on the two rects; every other h calls other.f with rect.k().
     */
    override fun b(rect: Rect, other: Rect): Boolean {
        return when (h) {
            13 -> {
                rect.v(other)
            }

            else -> {
                other.f(rect.k())
            }
        }
    }

    /**
     * Casts to AnimationFrames, throwing NullPointerException on null and ClassCastException on
     * any other type.
     */
    override fun c(obj: Any?): Int {
        return (obj as AnimationFrames?)!!.d()
    }

    /**
     * h 10 and 9 select the two sRGB directions, and any other h returns d unchanged. Both curves
     * work on the absolute value and copySign restores the sign, so -0.02 in case 10 falls below
     * 0.04045 and gives -(0.02 × 0.0774) ≈ -0.00155.
     */
    override fun d(d: Double): Double {
        when (h) {
            10 -> {
                // sRGB transfer curve: encoded value to linear
                val TransferFnParams = ColorSpaces.v
                val RC = if (d < 0.0) -d else d
                val RC1 = RC
                return Math.copySign(
                    if (RC1 >= 0.04045) Math.pow(0.9478672985781991 * RC1 + 0.05213270142180095, 2.4)
                    else 0.07739938080495357 * RC1, d)
            }
            9 -> {
                // sRGB transfer curve: linear value to encoded
                val TransferFnParams = ColorSpaces.v
                val RC = if (d < 0.0) -d else d
                val RC1 = RC
                return Math.copySign(
                    if (RC1 >= 0.0031308049535603718)
                        (Math.pow(RC1, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    else RC1 / 0.07739938080495357, d)
            }
            else -> {
                return d
            }
        }
    }

    /**
     * Does nothing with the provider it is given.
     */
    override fun e(provider: Provider<Any?>?) {}

    /**
     * Keeps the text as it is and pairs it with the mapping from OffsetMapping.Companion.a().
     */
    override fun f(text: AnnotatedString): TransformedText {
        return TransformedText(text, OffsetMapping.Companion.a())
    }

    companion object {
        @JvmStatic
        fun g(headerWidth: Int, totalCount: Int, itemPlaceable: Placeable): Int {
            val totalSlotSpace = headerWidth - itemPlaceable.D0()
            return totalSlotSpace / totalCount
        }

        @JvmStatic
        fun v(headerHeight: Int, totalCount: Int, itemPlaceable: Placeable): Int {
            val totalSlotSpace = headerHeight - itemPlaceable.s0()
            return totalSlotSpace / totalCount
        }

        @JvmStatic
        fun h(hash: Int, prime: Int, style: TextStyle): Int {
            return (style.hashCode() + hash) * prime
        }

        @JvmStatic
        fun i(hash: Int, prime: Int, value: String): Int {
            return (value.hashCode() + hash) * prime
        }

        @JvmStatic
        fun j(n: Int, list: MutableVector<*>): Any? {
            return list.u(list.m() - n)
        }

        @JvmStatic
        fun k(prefix: String, fragment: Fragment, suffix: String): String {
            return StringBuilder(prefix).append(fragment).append(suffix).toString()
        }

        @JvmStatic
        fun l(a: String, b: String): String {
            return a + b
        }

        @JvmStatic
        fun p(message: String?, extra: String?): StringBuilder {
            Intrinsics.e(message, extra)
            return StringBuilder()
        }

        @JvmStatic
        fun t(builder: StringBuilder, code: Int, part1: String, part2: String, part3: String) {
            builder.append(code)
            builder.append(part1)
            builder.append(part2)
            builder.append(part3)
        }

        @JvmStatic
        fun m(p1: String, p2: String, p3: String, p4: String): String {
            return StringBuilder(p1).append(p2).append(p3).append(p4).toString()
        }

        @JvmStatic
        fun w(prefix: String, suffix: String): StringBuilder {
            return StringBuilder().append(prefix).append(suffix)
        }

        @JvmStatic
        fun q(
            composer: Composer?,
            policy: ColumnMeasurePolicy?,
            otherComposer: Composer?,
            localMap: PersistentCompositionLocalMap?
        ): Function2<*, *, *> {
            Updater.b(composer, policy, ComposeUiNode.Companion.c())
            Updater.b(otherComposer, localMap, ComposeUiNode.Companion.e())

            return ComposeUiNode.Companion.b()
        }

        @JvmStatic
        fun n(a: String, b: String, c: String, d: String, e: String): String {
            return StringBuilder(a).append(b).append(c).append(d).append(e).toString()
        }

        @JvmStatic
        fun r(a: Class<out Any?>, b: String, c: String, d: Int): KMutableProperty1<*, *> {
            return Reflection.f(MutablePropertyReference1Impl(
                CallableReference.NO_RECEIVER, a, b, c, d))
        }

        @JvmStatic
        fun s(code1: Int, code2: Int, code3: Int, code4: Int, code5: Int) {
            a(code1)
            a(code2)
            a(code3)
            a(code4)
            a(code5)
        }

        @JvmStatic
        fun u(body: StringBuilder, base: String, x: String, y: String) {
            body.append(base)
            body.append(x)
            body.append(y)
        }

        @JvmStatic
        fun o(builder: StringBuilder, p1: String, p2: String, p3: String): String {
            builder.append(p1)
            builder.append(p2)
            builder.append(p3)
            return builder.toString()
        }

        @JvmStatic
        fun x(builder: StringBuilder, pos: Int, prefix: String, suffix1: String, suffix2: String) {
            builder.append(pos)
            builder.append(prefix)
            builder.append(suffix1)
            builder.append(suffix2)
            val message = builder.toString()
            b(message)
            throw NullPointerException()
        }
    }
}
