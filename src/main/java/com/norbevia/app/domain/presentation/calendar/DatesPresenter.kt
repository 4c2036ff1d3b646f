/*
 * Tracks a chosen day and an allowed range in two subjects and redraws a three-day strip from
 * them. A pick from the calendar or an arrow moves the day only when the new day lies inside the
 * range, and a range change on its own never moves it. CalendarDay months count from zero, which
 * toLocalDate and plus convert.
 */
package com.norbevia.app.domain.presentation.calendar

import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.presentation.calendar.DatesView.Item
import com.norbevia.app.domain.presentation.calendar.DatesView.Selection
import com.norbevia.app.domain.structure.model.CalendarDay
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.BehaviorSubject
import java.time.LocalDate
import java.util.Calendar

/**
 * Keeps the chosen day inside the range: previous and next move by a day, the chosen day opens the
 * calendar, and every change reaches the view's day listener.
 */
class DatesPresenter : Presenter<DatesView>() {

    override fun onSubscribed(view: DatesView) {
        // Today is fixed once per subscription in the view's time zone, so the YESTERDAY, TODAY
        // and TOMORROW labels are measured from that moment.
        val today = CalendarDay(Calendar.getInstance(view.timezone))
        val daySubject = BehaviorSubject.createDefault(today)
        val rangeSubject = BehaviorSubject.createDefault(CalendarView.Range(null, null))

        view.changeRangeTrigger.subscribe(rangeSubject::onNext).disposedBy(view)
        // A picked day outside the current range is dropped without notice.
        view.changeDayTrigger
                .withLatestFrom(rangeSubject)
                .filter { (day, range) -> day in range }
                .subscribe { daySubject.onNext(it.first) }
                .disposedBy(view)

        view.selectionTrigger
                .withLatestFrom(daySubject, rangeSubject) { selection, day, range -> Triple(selection, day, range) }
                .subscribe { (selection, day, range) ->
                    when (selection) {
                        Selection.PREVIOUS -> day.plus(-1).takeIf { it in range }?.let(daySubject::onNext)
                        Selection.NEXT -> day.plus(1).takeIf { it in range }?.let(daySubject::onNext)
                        Selection.DAY -> view.openDialog(day, range)
                    }
                }
                .disposedBy(view)

        // Example: today is 10 March, the chosen day is 11 March and the range is open. Previous
        // is 10 March named TODAY, current is TOMORROW, and next, 12 March, keeps NEXT. A
        // neighbour outside the range becomes null.
        Observables.combineLatest(daySubject.distinctUntilChanged(), rangeSubject)
                .subscribe { (day, range) ->
                    fun item(day: CalendarDay, name: Item.Name) = Item(day, names[day.minus(today)] ?: name).takeIf { day in range }
                    view.setItems(item(day.plus(-1), Item.Name.PREVIOUS), item(day, Item.Name.DAY), item(day.plus(1), Item.Name.NEXT))
                }
                .disposedBy(view)

        // distinctUntilChanged keeps a repeated day from reaching the listener. The listener is
        // read at each change, so changes made while it is null are lost, including the first
        // value, today.
        daySubject.distinctUntilChanged()
                .subscribe { view.dayListener?.invoke(it) }
                .disposedBy(view)
    }

    private fun CalendarDay.toLocalDate() = LocalDate.of(year, month + 1, day)

    private fun CalendarDay.plus(days: Long) = toLocalDate().plusDays(days).let { CalendarDay(it.year, it.monthValue - 1, it.dayOfMonth) }

    private fun CalendarDay.minus(other: CalendarDay) = toLocalDate().toEpochDay() - other.toLocalDate().toEpochDay()

    private companion object {
        val names = mapOf(-1L to Item.Name.YESTERDAY, 0L to Item.Name.TODAY, 1L to Item.Name.TOMORROW)
    }
}
