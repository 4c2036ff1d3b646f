/*
 * Year and zero-based Calendar month, taken from CalendarDay. Months compare year first, then
 * month.
 */
package com.norbevia.app.domain.structure.model

import java.util.Calendar
import java.util.Date

/**
 * A month of the calendar; an instant names a month in UTC.
 */
data class CalendarMonth(val year: Int, val month: Int) : Comparable<CalendarMonth> {

    constructor(day: CalendarDay) : this(day.year, day.month)

    /**
     * The month is taken in UTC, through CalendarDay's default zone.
     */
    constructor(instant: Date) : this(CalendarDay(instant))

    fun toCalendar(): Calendar = Calendar.getInstance(TimeZones.UTC).apply {
        // clear() drops the current time, so the result is midnight UTC on day 1.
        clear()
        set(year, month, 1)
    }

    fun toDate(): Date = CalendarDay(year, month, 1).toDate()

    override fun compareTo(other: CalendarMonth) = compareValuesBy(this, other, { it.year }, { it.month })

    companion object {
        fun current() = CalendarMonth(CalendarDay.current())
    }
}
