/*
 * Formats metric values and changes as localized strings with their unit, and picks an icon for a
 * change's direction.
 */
package com.norbevia.app.presentation.util.module

import android.content.Context
import android.graphics.drawable.Drawable
import com.norbevia.app.R
import com.norbevia.app.domain.presentation.metric.MetricView
import kotlin.math.floor

class MetricFormatter(private val context: Context) {
  /**
   * A null value uses the "none" string and a whole number prints as an integer. Any other value
   * is formatted with two decimals in the default locale, then its trailing zeros and separator
   * are stripped, so 2.50 gives 2.5 and 0.001 gives 0.
   */
  fun format(value: Double?, unit: String): String {
    return if (value == null) {
      context.getString(R.string.metrics_value_none, unit)
    } else if (value != floor(value)) {
      context.getString(
        R.string.metrics_value_decimal,
        String.format("%.2f", value)
          .trimEnd('0').trimEnd('.', ','),
        unit
      )
    } else {
      context.getString(R.string.metrics_value_integer, value.toInt(), unit)
    }
  }

  /**
   * A neutral change shows as no value. Direction appears only through getIcon.
   */
  fun format(change: MetricView.Change, unit: String): String {
    return when (change) {
      is MetricView.Change.Neutral -> format(null, unit)
      is MetricView.Change.Decreasing -> format(change.value, unit)
      is MetricView.Change.Increasing -> format(change.value, unit)
    }
  }

  fun getIcon(change: MetricView.Change): Drawable? {
    return when (change) {
      is MetricView.Change.Neutral -> null
      is MetricView.Change.Decreasing -> context.getDrawable(R.drawable.icon_decrease)
      is MetricView.Change.Increasing -> context.getDrawable(R.drawable.icon_increase)
    }
  }
}
