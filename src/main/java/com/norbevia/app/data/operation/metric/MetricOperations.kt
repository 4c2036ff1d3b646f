/*
 * Reads a client's metrics with their values, and adds a value for one day. client_id is sent only
 * for a Coach request, through clientParameter.
 */
package com.norbevia.app.data.operation.metric

import com.norbevia.app.data.api.dto.model.MetricDTO
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.operation.clientParameter
import com.norbevia.app.data.util.ApiDates
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.MetricList
import com.norbevia.app.domain.structure.request.AddMetricRequest
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import io.reactivex.Observable

private val GetMetricListRequest.clientId get() = (this as? GetMetricListRequest.Coach)?.clientId

class GetMetricList(private val client: HttpClient) : Operation<GetMetricListRequest, MetricList> {
    override fun invoke(input: GetMetricListRequest): Observable<MetricList> =
        client.get("/api/metrics", clientParameter(input.clientId))
            .asObject(Array<MetricDTO>::class)
            .map { metrics -> MetricList(metrics.map { it.toMetric() }) }
}

class AddMetric(private val client: HttpClient) : Operation<AddMetricRequest, Unit> {
    /**
     * The answer is Unit rather than the changed metric, so the new value shows only after the
     * list is read again with GetMetricList.
     */
    override fun invoke(input: AddMetricRequest): Observable<Unit> =
        client.post("/api/metrics/${input.metricId}/values",
            mapOf("day" to ApiDates.formatDay(input.day), "value" to input.value) + clientParameter(input.origin.clientId)).asUnit()
}
