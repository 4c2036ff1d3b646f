package com.norbevia.app.domain.architecture.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Binds a view's triggers to operations while the view is subscribed.
 */
abstract class Presenter<V : View> {

    private val disposables = mutableMapOf<View, CompositeDisposable>()

    abstract fun onSubscribed(view: V)

    fun subscribe(view: V) {
        unsubscribe(view)
        onSubscribed(view)
    }

    fun unsubscribe(view: V) {
        synchronized(disposables) { disposables.remove(view) }?.dispose()
    }

    /**
     * Disposes this subscription when the view unsubscribes.
     */
    fun Disposable.disposedBy(view: View) {
        synchronized(disposables) { disposables.getOrPut(view) { CompositeDisposable() } }.add(this)
    }
}
