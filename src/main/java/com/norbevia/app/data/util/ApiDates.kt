/*
 * Converts API date strings to and from Date, CalendarDay and CalendarMonth values. Every method
 * builds its own SimpleDateFormat with Locale.US and the UTC zone, so results do not depend on the
 * device's zone or locale. Formats are day "yyyy-MM-dd", month "yyyy-MM" and a full timestamp with
 * milliseconds.
 */
package com.norbevia.app.data.util

import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.CalendarMonth
import com.norbevia.app.domain.structure.model.TimeZones
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ApiDates {

    /**
     * The Z is a quoted literal, not a zone pattern, so only the UTC zone set on each formatter
     * makes the output UTC, as in "2020-01-31T12:00:00.000Z".
     */
    private const val DATE_FORMAT_DATE_AND_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    private const val DATE_FORMAT_DAY = "yyyy-MM-dd"

    private const val DATE_FORMAT_MONTH = "yyyy-MM"

    /**
     * Used only to choose the parser in parseDate. matches needs the whole string to fit, so a
     * full timestamp does not match.
     */
    private const val DATE_REGEX_DAY = "\\d{4}-\\d{2}-\\d{2}"

    @Synchronized
    fun parseDay(input: String): CalendarDay {
        val dateFormat = SimpleDateFormat(DATE_FORMAT_DAY, Locale.US).apply {
            timeZone = TimeZones.UTC
        }
        // SimpleDateFormat.parse throws ParseException when the start of the input does not fit
        // the pattern.
        return CalendarDay(dateFormat.parse(input))
    }

    @Synchronized
    fun formatDay(input: CalendarDay): String {
        val dateFormat = SimpleDateFormat(DATE_FORMAT_DAY, Locale.US).apply {
            timeZone = TimeZones.UTC
        }
        return dateFormat.format(input.toDate())
    }

    @Synchronized
    @Throws(ParseException::class)
    fun parseMonth(input: String): CalendarMonth {
        val dateFormat = SimpleDateFormat(DATE_FORMAT_MONTH, Locale.US).apply {
            timeZone = TimeZones.UTC
        }
        return CalendarMonth(dateFormat.parse(input))
    }

    @Synchronized
    fun formatMonth(input: CalendarMonth): String {
        val dateFormat = SimpleDateFormat(DATE_FORMAT_MONTH, Locale.US).apply {
            timeZone = TimeZones.UTC
        }
        return dateFormat.format(input.toDate())
    }

    @Synchronized
    fun parseDate(input: String): Date {
        // We can receive a date from the API in different formats, try to parse it
        if (input.matches(Regex(DATE_REGEX_DAY))) {
            val dateFormat = SimpleDateFormat(DATE_FORMAT_DAY, Locale.US).apply {
                timeZone = TimeZones.UTC
            }
            return dateFormat.parse(input)
        }
        val dateFormat = SimpleDateFormat(DATE_FORMAT_DATE_AND_TIME, Locale.US).apply {
            timeZone = TimeZones.UTC
        }
        return dateFormat.parse(input)
    }

    @Synchronized
    fun formatDate(input: Date): String {
        val dateFormat = SimpleDateFormat(DATE_FORMAT_DATE_AND_TIME, Locale.US).apply {
            timeZone = TimeZones.UTC
        }
        return dateFormat.format(input)
    }

}
