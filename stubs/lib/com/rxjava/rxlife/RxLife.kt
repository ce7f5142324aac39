// Stand-in for RxLife (RxJava3): hands an Observable's events to the main thread and disposes the
// subscription when its lifecycle owner is destroyed.
package com.rxjava.rxlife

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableConverter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

object RxLife {
    @JvmStatic fun <T : Any> toMain(owner: LifecycleOwner) =
        ObservableConverter<T, ObservableLife<T>> { ObservableLife(it.observeOn(AndroidSchedulers.mainThread()), owner) }
}

class ObservableLife<T : Any> internal constructor(private val upstream: Observable<T>, private val owner: LifecycleOwner) {
    fun subscribe(onNext: Consumer<in T>): Disposable = bind { it.subscribe(onNext) }

    fun subscribe(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable = bind { it.subscribe(onNext, onError) }

    private fun bind(start: (Observable<T>) -> Disposable): Disposable {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return Disposable.disposed()
        val d = start(upstream)
        lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) d.dispose() })
        return d
    }
}
