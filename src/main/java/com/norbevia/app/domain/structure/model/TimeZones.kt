/*
 * The one UTC zone used by CalendarDay and CalendarMonth.
 */
package com.norbevia.app.domain.structure.model

import java.util.TimeZone

object TimeZones {
    val UTC: TimeZone = TimeZone.getTimeZone("UTC")
}
