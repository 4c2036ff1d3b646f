package com.norbevia.app.domain.architecture.mvp

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * A screen or a part of one, driven by a presenter.
 */
interface View {

    /**
     * Results of the operations reach the view on this scheduler; Android views use the main thread.
     */
    val scheduler: Scheduler get() = Schedulers.trampoline()

    fun setLoading(loading: Boolean)

    fun handleError(error: Throwable)
}
