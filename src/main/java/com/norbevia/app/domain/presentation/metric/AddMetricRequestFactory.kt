/*
 * Turns a typed value and a calendar day into an optional metric-adding request. It does this as a
 * plain function type, so it can be passed wherever a (String, CalendarDay) ->
 * Optional<AddMetricRequest> is expected.
 */
package com.norbevia.app.domain.presentation.metric

import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.Optional
import com.norbevia.app.domain.structure.model.TimeZones
import com.norbevia.app.domain.structure.model.toOptional
import com.norbevia.app.domain.structure.request.AddMetricRequest

class AddMetricRequestFactory(private val view: AddMetricView) : (String, CalendarDay) -> Optional<AddMetricRequest> {

    override fun invoke(valueText: String, day: CalendarDay) = valueText
            .toDoubleOrNull()
            ?.let { value ->
                AddMetricRequest(
                        view.request,
                        day.convertTimezone(
                                view.currentCalendar,
                                view.timezone,
                                TimeZones.UTC
                        ),
                        value,
                        view.originRequest
                )
            }
            .toOptional()

}
