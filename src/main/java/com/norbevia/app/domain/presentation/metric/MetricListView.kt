/*
 * Declares the metric list screen's request, reload and click streams, and its display and open
 * calls.
 */
package com.norbevia.app.domain.presentation.metric

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.Metric
import com.norbevia.app.domain.structure.model.MetricList
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import io.reactivex.Observable

interface MetricListView : View {
    val metricsRequest: GetMetricListRequest
    val reloadTrigger: Observable<Unit>
    val metricClickTrigger: Observable<Metric>

    fun displayMetrics(metrics: MetricList)
    /**
     * Gets the list's request along with the metric.
     */
    fun openMetric(metric: Metric, request: GetMetricListRequest)
}
