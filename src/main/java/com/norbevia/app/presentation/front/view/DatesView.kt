/*
 * Shows a three-slot date selector (previous, current, next) and turns taps on it into selection
 * events for a presenter. Clicks on the three slots are merged into selectionTrigger. The
 * presenter is attached in onCreated and released in onDestroying. In reply, the presenter calls
 * setItems to fill the slots or openDialog to let the user pick a day, and a picked day is pushed
 * into changeDayTrigger.
 */
package com.norbevia.app.presentation.front.view

import android.content.Context
import android.util.AttributeSet
import com.norbevia.app.R
import com.norbevia.app.databinding.ViewDatesBinding
import com.norbevia.app.domain.presentation.calendar.CalendarView.Range
import com.norbevia.app.domain.presentation.calendar.DatesPresenter
import com.norbevia.app.domain.presentation.calendar.DatesView.Item
import com.norbevia.app.domain.presentation.calendar.DatesView.Selection
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.presentation.front.base.BaseView
import com.norbevia.app.presentation.front.dialog.CalendarDialog
import com.norbevia.app.presentation.util.extension.dateFormatter
import com.norbevia.app.presentation.util.extension.getTimezone
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.text.DateFormat
import org.koin.standalone.inject

class DatesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ViewDatesBinding>(context, attrs, defStyleAttr),
    com.norbevia.app.domain.presentation.calendar.DatesView {

    /**
     * A BehaviorSubject replays its latest value, so an observer that subscribes after a tap still
     * receives the most recent selection.
     */
    override val selectionTrigger = BehaviorSubject.create<Selection>()
    override val changeDayTrigger = BehaviorSubject.create<CalendarDay>()
    override val changeRangeTrigger = BehaviorSubject.create<Range>()
    override var dayListener: ((CalendarDay) -> Unit)? = null

    override val timezone = context.getTimezone()
    override val layoutId = R.layout.view_dates

    private val presenter: DatesPresenter by inject()

    private val dateFormat: DateFormat by context.dateFormatter(R.string.calendar_dates_format)

    override fun onCreated() {
        // Each slot's clicks map to one fixed Selection, all feeding the same subject; tapping
        // datesNext, for example, emits Selection.NEXT.
        Observable.merge(
            viewBinding.datesPrevious.clicks().map { Selection.PREVIOUS },
            viewBinding.datesCurrent.clicks().map { Selection.DAY },
            viewBinding.datesNext.clicks().map { Selection.NEXT }
        ).subscribe(selectionTrigger)
        // Subscribed only after the click stream is wired, and must be matched by the unsubscribe
        // in onDestroying.
        presenter.subscribe(this)
    }

    override fun onDestroying() {
        presenter.unsubscribe(this)
    }

    override fun openDialog(selection: CalendarDay, range: Range) {
        // The dialog's callback is changeDayTrigger::onNext, so a chosen day goes out through the
        // subject rather than being applied here.
        val dialog = CalendarDialog(context, selection, changeDayTrigger::onNext)
        dialog.show()
        dialog.setRange(range)
    }

    override fun setItems(previous: Item?, current: Item?, next: Item?) {
        // INVISIBLE keeps the slot's space, so a missing neighbour does not shift the other slots.
        viewBinding.datesPrevious.visibility = if (previous == null) INVISIBLE else VISIBLE
        viewBinding.datesCurrent.visibility = if (current == null) INVISIBLE else VISIBLE
        viewBinding.datesNext.visibility = if (next == null) INVISIBLE else VISIBLE

        previous?.run {
            viewBinding.datesPreviousDay.text = dateFormat.format(day.toDate())
            viewBinding.datesPreviousName.text = stringify(name)
        }
        current?.run {
            viewBinding.datesCurrentDay.text = dateFormat.format(day.toDate())
            // Only the current slot wraps its name in the calendar_dates_selector string; the side
            // slots show the bare name.
            viewBinding.datesCurrentName.text =
                context.getString(R.string.calendar_dates_selector, stringify(name))
        }
        next?.run {
            viewBinding.datesNextDay.text = dateFormat.format(day.toDate())
            viewBinding.datesNextName.text = stringify(name)
        }
    }

    /**
     * The when is an expression over every Item.Name, so a new enum value will not compile until
     * it is mapped here.
     */
    private fun stringify(name: Item.Name) =
        context.getString(
            when (name) {
                Item.Name.PREVIOUS -> R.string.calendar_dates_previous
                Item.Name.DAY -> R.string.calendar_dates_day
                Item.Name.NEXT -> R.string.calendar_dates_next
                Item.Name.YESTERDAY -> R.string.calendar_dates_yesterday
                Item.Name.TODAY -> R.string.calendar_dates_today
                Item.Name.TOMORROW -> R.string.calendar_dates_tomorrow
            }
        )
}
