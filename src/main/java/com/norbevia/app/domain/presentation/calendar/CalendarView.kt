package com.norbevia.app.domain.presentation.calendar

import com.norbevia.app.domain.structure.model.CalendarDay

interface CalendarView {
    /**
     * The days that can be picked; a null end leaves that side open.
     */
    data class Range(val start: CalendarDay?, val end: CalendarDay?) {
        operator fun contains(day: CalendarDay) = (start == null || day >= start) && (end == null || day <= end)
    }
}
