package androidx.compose.foundation.gestures

import androidx.compose.ui.unit.Density

/**
 * Receiver scope that exposes gesture operations used when detecting press gesture.
 */
interface PressGestureScope : Density {
    /**
     * Both members suspend, so they can only be called from a coroutine or another suspend
     * function.
     */
    suspend fun G1(): Any?

    suspend fun a0(): Any?
}
