/*
 * Turns progress data into screen rows. Each reload from the view runs the progress operation with
 * the view's request, groups the result into month rows and hands them to displayItems. Entry
 * clicks open that entry's history. Both subscriptions are tied to the view through disposedBy.
 */
package com.norbevia.app.domain.presentation.task

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.CalendarMonth
import com.norbevia.app.domain.structure.model.ProgressList
import com.norbevia.app.domain.structure.request.GetProgressRequest
import java.util.Calendar

class ProgressPresenter(private val getProgressOperation: Operation<GetProgressRequest, ProgressList>) :
    Presenter<ProgressView>() {
  override fun onSubscribed(view: ProgressView) {
    view.reloadTrigger
        .flatMap { getProgressOperation(view.request).runWith(view, true, true, true) }
        .map { listToItems(view, it) }
        .subscribe(view::displayItems)
        .disposedBy(view)
    view.entryClickTrigger
        .map { it.data }
        .subscribe(view::openHistory)
        .disposedBy(view)
  }

  /**
   * Each item needs a non-empty history, since max()!! fails otherwise; months come out newest
   * first.
   */
  private fun listToItems(view: ProgressView, list: ProgressList): List<ProgressView.Item> {
    // Builds a seven-day strip ending today, oldest first. On the 10th it yields days 4 through
    // 10, with null status where the history has no matching day.
    fun ProgressList.Item.lastWeek(): List<ProgressView.Item.EntryDay> {
      val result = mutableListOf<ProgressView.Item.EntryDay>()
      val calendar = Calendar.getInstance()
      repeat(7) {
        val day = CalendarDay(calendar)
        val status = history.firstOrNull { it.day == day }?.status
        result.add(ProgressView.Item.EntryDay(day = day, status = status))
        calendar.add(Calendar.DAY_OF_MONTH, -1)
      }
      return result.reversed()
    }
    val result = mutableListOf<ProgressView.Item>()
    // Each item belongs to the month of its latest history day
    val items = list.items.groupBy { item -> CalendarMonth(item.history.map { it.day }.max()!!) }
    items.toList().sortedByDescending { it.first }.forEach { (month, items) ->
      val title = month.toCalendar().getDisplayName(
          Calendar.MONTH, Calendar.LONG, view.locale)
      // The current month gets no header and its entries carry the week strip; older months get a
      // header title and a null strip.
      val display = month == CalendarMonth.current()
      if (!display) result.add(ProgressView.Item.Header(title))
      items.map {
        ProgressView.Item.Entry(
            month = title,
            data = it,
            lastWeek = if (display) it.lastWeek() else null)
      }.forEach(result::add)
    }
    return result
  }
}
