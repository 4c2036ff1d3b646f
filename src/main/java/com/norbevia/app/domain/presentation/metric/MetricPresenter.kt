/*
 * Picks one metric by metricId out of each loaded list and keeps it in a subject that both the
 * display and the add button read. Values are shown newest first, but the change is worked out on
 * the list as loaded, where the last value is the latest.
 */
package com.norbevia.app.domain.presentation.metric

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.Metric
import com.norbevia.app.domain.structure.model.MetricList
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import io.reactivex.Observable
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.BehaviorSubject

class MetricPresenter(private val getMetricListOperation: Operation<GetMetricListRequest, MetricList>) : Presenter<MetricView>() {

    override fun onSubscribed(view: MetricView) {
        val metricSubject = BehaviorSubject.create<Metric>()
        view.reloadTrigger
                .flatMap { getMetricListOperation(view.request).runWith(view, true, true, true) }
                .flatMap { list -> Observable.fromIterable(list.items.filter { it.id == view.metricId }) }
                .subscribe(metricSubject::onNext)
                .disposedBy(view)

        // reversed makes a new list, so change still sees the loaded order.
        metricSubject
                .subscribe { view.displayMetric(it.copy(values = it.values.reversed()), change(it)) }
                .disposedBy(view)

        // A tap before any metric has loaded is dropped.
        view.addClickTrigger
                .withLatestFrom(metricSubject) { _, metric -> metric }
                .subscribe { view.openAddMetric(it, view.request) }
                .disposedBy(view)
    }

    /**
     * The latest value against the one before it; fewer than two values, or the same value, is no
     * change.
     */
    private fun change(metric: Metric): MetricView.Change {
        if (metric.values.size < 2) return MetricView.Change.Neutral
        // Example: values 70.0 then 72.5 give 2.5, so Increasing(2.5). The other way round gives
        // -2.5, and Decreasing holds 2.5.
        val difference = metric.values.last().value - metric.values[metric.values.size - 2].value
        return when {
            difference > 0 -> MetricView.Change.Increasing(difference)
            difference < 0 -> MetricView.Change.Decreasing(-difference)
            else -> MetricView.Change.Neutral
        }
    }
}
