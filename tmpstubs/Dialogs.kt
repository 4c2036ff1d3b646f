// TEMPORARY compile stand-ins. Never ship this folder.
package com.norbevia.app.presentation.front.dialog

import android.content.Context
import com.norbevia.app.domain.presentation.calendar.CalendarView
import com.norbevia.app.domain.structure.model.CalendarDay
import java.util.Date

class TaskStatusDialog(context: Context, title: String, date: Date, iconUrl: String?, onResult: (Boolean) -> Unit) { fun show() = Unit }
class CalendarDialog(context: Context, selection: CalendarDay, onDayPicked: (CalendarDay) -> Unit) { fun show() = Unit; fun setRange(range: CalendarView.Range) = Unit }
