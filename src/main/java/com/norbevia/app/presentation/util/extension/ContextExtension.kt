package com.norbevia.app.presentation.util.extension

import android.content.Context
import androidx.annotation.StringRes
import com.norbevia.app.domain.structure.model.TimeZones
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * A formatter for the pattern string, in UTC unless a zone is given: days travel as midnight UTC.
 */
fun Context.dateFormatter(@StringRes pattern: Int, timeZone: TimeZone? = null): Lazy<DateFormat> = lazy {
    SimpleDateFormat(getString(pattern), getLocale()).apply { this.timeZone = timeZone ?: TimeZones.UTC }
}

fun Context.getLocale(): Locale = resources.configuration.locales[0]

/**
 * The zone the user's days are counted in: the device's, which the profile's zone setting applies
 * at the next start.
 */
fun Context.getTimezone(): TimeZone = TimeZone.getDefault()
