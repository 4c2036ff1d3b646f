/*
 * Declares the single metric screen's inputs and the calls that show a metric or open its add
 * screen.
 */
package com.norbevia.app.domain.presentation.metric

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.Metric
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import io.reactivex.Observable

/**
 * One metric: its values, newest first, and the change from the one before the latest.
 */
interface MetricView : View {

    /**
     * Decreasing and Increasing both hold the size of the step as a positive number.
     */
    sealed class Change {
        object Neutral : Change()
        data class Decreasing(val value: Double?) : Change()
        data class Increasing(val value: Double?) : Change()
    }

    val metricId: String
    val request: GetMetricListRequest
    val reloadTrigger: Observable<Unit>
    val addClickTrigger: Observable<Unit>

    fun displayMetric(metric: Metric, change: Change)
    fun openAddMetric(metric: Metric, request: GetMetricListRequest)
}
