/*
 * Calls nonNullBlock with both values only when neither is null, otherwise nullBlock.
 */
package com.ralrito.obsaza.android.session.util

inline fun <T1, T2, R : Any> let2(p1: T1?, p2: T2?, nonNullBlock: (T1, T2) -> R, nullBlock: () -> R): R =
    if (p1 != null && p2 != null) nonNullBlock(p1, p2) else nullBlock()
