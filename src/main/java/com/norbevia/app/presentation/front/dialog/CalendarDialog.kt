package com.norbevia.app.presentation.front.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.norbevia.app.R
import com.norbevia.app.databinding.ViewCalendarBinding
import com.norbevia.app.domain.presentation.calendar.CalendarView
import com.norbevia.app.domain.structure.model.CalendarDay
import java.util.Calendar

/**
 * A month calendar on the selected day; picking a day hands it to onDayPicked and closes. The
 * widget counts days in the device's zone, so days cross as (year, month, day), never as instants.
 */
class CalendarDialog(
        private val context: Context,
        private val selection: CalendarDay,
        private val onDayPicked: (CalendarDay) -> Unit
) {

    private val binding: ViewCalendarBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_calendar, null, false)

    private var dialog: AlertDialog? = null

    fun show() {
        binding.calendar.date = selection.toLocalMillis()
        binding.calendar.setOnDateChangeListener { _, year, month, day ->
            dialog?.dismiss()
            onDayPicked(CalendarDay(year, month, day))
        }
        dialog = AlertDialog.Builder(context).setView(binding.root).show()
    }

    /**
     * Only days of the range can be picked; an open end leaves the widget's own limit.
     */
    fun setRange(range: CalendarView.Range) {
        range.start?.let { binding.calendar.minDate = it.toLocalMillis() }
        range.end?.let { binding.calendar.maxDate = it.toLocalMillis() }
    }

    private fun CalendarDay.toLocalMillis() = Calendar.getInstance().apply { clear(); set(year, month, day) }.timeInMillis
}
