/*
 * All metrics; each value is tied to a CalendarDay.
 */
package com.norbevia.app.domain.structure.model

data class MetricList(val items: List<Metric>)

/**
 * values are oldest first.
 */
data class Metric(val id: String, val name: String, val unit: String, val values: List<Value>) {
    data class Value(val day: CalendarDay, val value: Double)
}
