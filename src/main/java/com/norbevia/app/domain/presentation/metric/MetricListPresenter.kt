/*
 * Loads the metric list with metricsRequest on each reload and shows it. A tapped metric opens
 * with that same request.
 */
package com.norbevia.app.domain.presentation.metric

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.MetricList
import com.norbevia.app.domain.structure.request.GetMetricListRequest

class MetricListPresenter(private val getMetricListOperation: Operation<GetMetricListRequest, MetricList>) : Presenter<MetricListView>() {

    override fun onSubscribed(view: MetricListView) {
        // The loader and fullscreen state are shown, and failures reach handleError without ending
        // the reload chain.
        view.reloadTrigger
                .flatMap { getMetricListOperation(view.metricsRequest).runWith(view, true, true, true) }
                .subscribe(view::displayMetrics)
                .disposedBy(view)

        view.metricClickTrigger
                .subscribe { view.openMetric(it, view.metricsRequest) }
                .disposedBy(view)
    }
}
