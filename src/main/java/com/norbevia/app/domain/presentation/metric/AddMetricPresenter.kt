/*
 * Turns a save into a metric request and calls showInvalidValue when the request has no value.
 * Otherwise it sends the request with a loader and closes the view on success.
 */
package com.norbevia.app.domain.presentation.metric

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.request.AddMetricRequest
import io.reactivex.Observable

class AddMetricPresenter(private val addMetricOperation: Operation<AddMetricRequest, Unit>) : Presenter<AddMetricView>() {

    override fun onSubscribed(view: AddMetricView) {
        val factory = AddMetricRequestFactory(view)
        // listOfNotNull passes the request on only when it is present. A failed save is reported,
        // and the view stays open.
        view.saveTrigger
                .map { (value, day) -> factory(value, day) }
                .doOnNext { if (it.value == null) view.showInvalidValue() }
                .flatMap { Observable.fromIterable(listOfNotNull(it.value)) }
                .flatMap { addMetricOperation(it).runWith(view, form = true, load = true) }
                .subscribe { view.close() }
                .disposedBy(view)
    }
}
