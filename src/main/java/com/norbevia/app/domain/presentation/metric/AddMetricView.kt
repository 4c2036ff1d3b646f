/*
 * Declares the add-metric screen's data and save stream, plus the calls for invalid input and
 * closing.
 */
package com.norbevia.app.domain.presentation.metric

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import io.reactivex.Observable
import java.util.Calendar
import java.util.TimeZone

interface AddMetricView : View {

    /**
     * The metric's id.
     */
    val request: String
    val currentCalendar: Calendar
    val timezone: TimeZone

    /**
     * Whose metric it is.
     */
    val originRequest: GetMetricListRequest

    /**
     * The entered text and the chosen day.
     */
    val saveTrigger: Observable<Pair<String, CalendarDay>>

    fun showInvalidValue()
    fun close()
}
