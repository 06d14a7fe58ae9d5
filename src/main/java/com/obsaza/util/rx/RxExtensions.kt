package com.obsaza.util.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlin.reflect.KProperty

/**
 * Lets a property delegate to a subject: reading gives the subject's current value, writing
 * emits the new value to its observers.
 */
operator fun <T : Any> BehaviorSubject<T>.getValue(thisRef: Any?, property: KProperty<*>): T = value as T

operator fun <T : Any> BehaviorSubject<T>.setValue(thisRef: Any?, property: KProperty<*>, value: T) = onNext(value)

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

fun CompositeDisposable.addTo(disposable: Disposable): Boolean = add(disposable)

fun CompositeDisposable.addDisposable(disposable: Disposable): Boolean = add(disposable)
