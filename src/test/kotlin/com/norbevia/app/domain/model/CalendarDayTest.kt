/*
 * Checks that API day and month strings keep the same date whatever the JVM default zone is, and
 * that instants and picked days map to dates in an explicit zone. The tests change the JVM-wide
 * default zone, so it is saved and restored after each one.
 */
package com.norbevia.app.domain.model

import com.norbevia.app.data.util.ApiDates
import com.norbevia.app.domain.structure.model.*
import org.junit.*
import org.junit.Assert.*
import java.util.*

class CalendarDayTest {

    // Offsets run from ten hours behind UTC to twelve or thirteen ahead, so a day read at local
    // midnight would shift in some of these zones.
    private val zones = listOf("UTC", "America/Los_Angeles", "Pacific/Honolulu", "Europe/Berlin", "Asia/Tokyo", "Pacific/Auckland")
    private val original = TimeZone.getDefault()

    @After
    fun restore() = TimeZone.setDefault(original)

    @Test
    fun `api days and months read and write the same day in every device zone`() {
        zones.forEach { zone ->
            TimeZone.setDefault(TimeZone.getTimeZone(zone))
            // A leap day, which must parse and format unchanged in every zone.
            val day = ApiDates.parseDay("2024-02-29")
            assertEquals(zone, CalendarDay(2024, Calendar.FEBRUARY, 29), day)
            assertEquals(zone, "2024-02-29", ApiDates.formatDay(day))
            assertEquals(zone, "2024-02", ApiDates.formatMonth(CalendarMonth(day)))
            // Calendar months are zero-based, so "2024-03" is Calendar.MARCH.
            assertEquals(zone, CalendarMonth(2024, Calendar.MARCH), ApiDates.parseMonth("2024-03"))
        }
    }

    @Test
    fun `an instant names its day in the given zone`() {
        val instant = ApiDates.parseDate("2024-03-10T23:30:00.000Z")
        // 23:30 UTC is still 10 March when no zone is given.
        assertEquals(CalendarDay(2024, Calendar.MARCH, 10), CalendarDay(instant))
        assertEquals(CalendarDay(2024, Calendar.MARCH, 11), CalendarDay(instant, TimeZone.getTimeZone("Europe/Berlin")))
        // New York is already on daylight time (UTC−4) that evening, so it is 19:30 on 10 March
        // there.
        assertEquals(CalendarDay(2024, Calendar.MARCH, 10), CalendarDay(instant, TimeZone.getTimeZone("America/New_York")))
    }

    @Test
    fun `a day picked late in the evening is the next day in UTC`() {
        val tokyo = TimeZone.getTimeZone("Asia/Tokyo")
        val newYork = TimeZone.getTimeZone("America/New_York")
        val day = CalendarDay(2024, Calendar.JUNE, 1)
        // Only the hour is set. 22:00 in New York (UTC−4 in June) is 02:00 UTC the next day, so
        // June 1 becomes June 2.
        val evening = Calendar.getInstance(newYork).apply { set(Calendar.HOUR_OF_DAY, 22) }
        // 07:00 in Tokyo (UTC+9) is 22:00 UTC the day before, so June 1 becomes May 31.
        val morning = Calendar.getInstance(tokyo).apply { set(Calendar.HOUR_OF_DAY, 7) }
        assertEquals(CalendarDay(2024, Calendar.JUNE, 2), day.convertTimezone(evening, newYork, TimeZones.UTC))
        assertEquals(CalendarDay(2024, Calendar.MAY, 31), day.convertTimezone(morning, tokyo, TimeZones.UTC))
    }

    @Test
    fun `days and months order by date`() {
        assertTrue(CalendarDay(2023, Calendar.DECEMBER, 31) < CalendarDay(2024, Calendar.JANUARY, 1))
        // The builder lambda edits a Calendar; adding one day gives tomorrow, which must sort
        // after today.
        assertTrue(CalendarDay { add(Calendar.DATE, 1) } > CalendarDay.current())
        // Month 11 of 2023 is December, so January 2024 is the greater month.
        assertEquals(CalendarMonth(2024, Calendar.JANUARY), listOf(CalendarMonth(2023, 11), CalendarMonth(2024, 0)).maxOrNull())
    }
}
