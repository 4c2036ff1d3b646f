package com.norbevia.app.domain.structure.request

import com.norbevia.app.domain.structure.model.CalendarDay

/**
 * A value of the metric metricId on day (UTC), for the client of origin.
 */
data class AddMetricRequest(val metricId: String, val day: CalendarDay, val value: Double, val origin: GetMetricListRequest)
