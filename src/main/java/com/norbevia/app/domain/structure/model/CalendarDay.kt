package com.norbevia.app.domain.structure.model

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * A day of the calendar, with no time and no zone. An instant names a day only in a zone; UTC
 * unless one is given.
 */
data class CalendarDay(val year: Int, val month: Int, val day: Int) : Comparable<CalendarDay> {

    constructor(calendar: Calendar) : this(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

    constructor(instant: Date, timezone: TimeZone = TimeZones.UTC) :
            this(Calendar.getInstance(timezone).apply { time = instant })

    /**
     * The device's today, changed by init: CalendarDay { add(Calendar.DATE, -1) } is yesterday.
     */
    constructor(init: Calendar.() -> Unit) : this(Calendar.getInstance().apply(init))

    /**
     * Midnight UTC of this day: format it in UTC to show the day.
     */
    fun toDate(): Date = toCalendar(TimeZones.UTC).time

    /**
     * This day at the time of day of calendar, taken as a time in from, is the returned day in to.
     */
    fun convertTimezone(calendar: Calendar, from: TimeZone, to: TimeZone): CalendarDay {
        val instant = toCalendar(from).apply {
            set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
            set(Calendar.SECOND, calendar.get(Calendar.SECOND))
        }.time
        return CalendarDay(instant, to)
    }

    private fun toCalendar(timezone: TimeZone) = Calendar.getInstance(timezone).apply {
        clear()
        set(year, month, day)
    }

    override fun compareTo(other: CalendarDay) = compareValuesBy(this, other, { it.year }, { it.month }, { it.day })

    companion object {
        fun current() = CalendarDay(Calendar.getInstance())
    }
}
