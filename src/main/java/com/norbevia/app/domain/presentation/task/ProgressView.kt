/*
 * Declares what the progress screen supplies to ProgressPresenter: the request, the locale, and
 * the reload and click streams. It also declares what the screen receives: a flat list of header
 * and entry rows, and a call that opens an entry's history.
 */
package com.norbevia.app.domain.presentation.task

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.ProgressList
import com.norbevia.app.domain.structure.model.TaskStatus
import com.norbevia.app.domain.structure.request.GetProgressRequest
import io.reactivex.Observable
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

interface ProgressView : View {
  sealed class Item {
    data class Header(val month: String) : Item()
    data class Entry(
        val month: String,
        val data: ProgressList.Item,
        val lastWeek: List<EntryDay>?) : Item()
    /**
     * One day of an entry's week strip; status is null when the history has no record for that
     * day.
     */
    data class EntryDay(val day: CalendarDay, val status: TaskStatus?)
  }

  val request: GetProgressRequest
  val timezone: TimeZone
  val currentCalendar: Calendar
  val locale: Locale
  fun displayItems(items: List<Item>)

  val reloadTrigger: Observable<Unit>
  val entryClickTrigger: Observable<Item.Entry>
  fun openHistory(request: ProgressList.Item)
}
