package com.norbevia.app.domain.extension

import com.norbevia.app.domain.architecture.mvp.View
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Runs the work in the background and hands its results to the view's scheduler.
 */
fun <T> Observable<T>.threadWith(view: View): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(view.scheduler)

/**
 * Like threadWith, and an error goes to the view's error handler and ends the stream quietly, so a
 * trigger's chain outlives a failed operation.
 */
fun <T> Observable<T>.handleWith(view: View): Observable<T> =
        threadWith(view).onErrorResumeNext { error: Throwable ->
            view.handleError(error)
            Observable.empty<T>()
        }

/**
 * handleWith for a user's action: with load the view shows its loader while the work runs. Errors
 * reach the view when the run belongs to a form, a fullscreen load or asks for the error dialog.
 */
fun <T> Observable<T>.runWith(
        view: View,
        form: Boolean = false,
        load: Boolean = false,
        fullscreen: Boolean = false,
        showErrorDialog: Boolean = false
): Observable<T> {
    val reported = form || fullscreen || showErrorDialog
    val loaded = if (!load) threadWith(view) else threadWith(view)
            .doOnSubscribe { view.scheduler.scheduleDirect { view.setLoading(true) } }
            .doFinally { view.scheduler.scheduleDirect { view.setLoading(false) } }
    return loaded.onErrorResumeNext { error: Throwable ->
        if (reported) view.handleError(error)
        Observable.empty<T>()
    }
}
