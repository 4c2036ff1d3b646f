package com.norbevia.app.domain.presentation.calendar

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.CalendarDay
import io.reactivex.Observable
import java.util.TimeZone

/**
 * The previous, chosen and next day, with a calendar dialog behind the chosen one.
 */
interface DatesView : View {

    enum class Selection { PREVIOUS, DAY, NEXT }

    data class Item(val day: CalendarDay, val name: Name) {
        enum class Name { PREVIOUS, DAY, NEXT, YESTERDAY, TODAY, TOMORROW }
    }

    val selectionTrigger: Observable<Selection>
    val changeDayTrigger: Observable<CalendarDay>
    val changeRangeTrigger: Observable<CalendarView.Range>
    var dayListener: ((CalendarDay) -> Unit)?
    val timezone: TimeZone

    fun openDialog(selection: CalendarDay, range: CalendarView.Range)

    /**
     * A null item is a day outside the range.
     */
    fun setItems(previous: Item?, current: Item?, next: Item?)
}
