/*
 * Tests the DatesView day picker with a range that has no start and ends tomorrow, both by
 * stepping a day at a time and by picking a day in its calendar dialog. Every day the view reports
 * goes through dayListener into picked, so that list records the reports in order. The dialog test
 * taps days through the month view's accessibility node provider, after finding that view by
 * walking the dialog's view tree. Most steps idle the main looper before anything is read.
 */
package com.norbevia.app.ui.shared

import android.os.Looper
import android.view.*
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CalendarView
import androidx.appcompat.app.AppCompatActivity
import com.norbevia.app.R
import com.norbevia.app.domain.presentation.calendar.CalendarView.Range
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.presentation.front.view.DatesView
import com.norbevia.app.support.App
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.*

@RunWith(RobolectricTestRunner::class)
class DatesViewTest {
    private val today = CalendarDay.current()
    // A day built from a Calendar moved one day ahead of today.
    private val tomorrow = CalendarDay { add(Calendar.DATE, 1) }
    private val picked = mutableListOf<CalendarDay>()
    // A plain AppCompatActivity, taken through setup, gives the view a window to live in.
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    // As the actions tab sets it up: the range ends tomorrow.
    private val dates = DatesView(activity).apply {
        dayListener = { picked += it }
        // A null start leaves the range open toward the past, which is why stepping back past
        // yesterday still works.
        changeRangeTrigger.onNext(Range(null, tomorrow))
        activity.setContentView(this)
        // Idling the main looper runs the work posted by the range change and the layout before
        // any test reads the view.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun shown(id: Int) = dates.findViewById<View>(id).visibility == View.VISIBLE
    private fun text(id: Int) = dates.findViewById<android.widget.TextView>(id).text.toString()
    // Expected day labels are formatted in UTC, as in "5 Mar", and the view's own text must match
    // them.
    private fun dayText(day: CalendarDay) = SimpleDateFormat("d MMM", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(day.toDate())
    // Local midnight of the day, the form in which the CalendarView's dates are compared; clear()
    // drops the time fields so that only year, month and day count.
    private fun local(day: CalendarDay) = Calendar.getInstance().apply { clear(); set(day.year, day.month, day.day) }.timeInMillis

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `previous and next move by a day within the range`() {
        // Starting at today, the neighbours read Yesterday and Tomorrow, and the current name
        // carries the ▾.
        assertEquals(listOf("Yesterday", "Today ▾", "Tomorrow"), listOf(text(R.id.datesPreviousName), text(R.id.datesCurrentName), text(R.id.datesNextName)))
        assertEquals(dayText(today), text(R.id.datesCurrentDay))
        App.screenshot(activity, "dates-view")

        // One step forward reaches tomorrow, which is the end of the range, so the next control
        // must then be hidden.
        dates.findViewById<View>(R.id.datesNext).performClick(); idle()
        assertEquals("Tomorrow ▾", text(R.id.datesCurrentName))
        assertFalse("no day after the range", shown(R.id.datesNext))
        // Two steps back from tomorrow land on yesterday, and the name of the day before it reads
        // Previous.
        repeat(2) { dates.findViewById<View>(R.id.datesPrevious).performClick(); idle() }
        assertEquals("Previous", text(R.id.datesPreviousName))
        assertEquals("Yesterday ▾", text(R.id.datesCurrentName))
        // today is reported once during setup, and tomorrow, today and yesterday follow for the
        // three clicks.
        assertEquals(listOf(today, tomorrow, today, CalendarDay { add(Calendar.DATE, -1) }), picked)
    }

    @Test
    fun `the calendar dialog picks a day of the range`() {
        dates.findViewById<View>(R.id.datesCurrent).performClick(); idle()
        val dialog = ShadowDialog.getLatestDialog()
        val calendar = dialog.findViewById<CalendarView>(R.id.calendar)
        // The calendar's maximum is the range end as local midnight, and its selected date starts
        // at today.
        assertEquals(local(tomorrow), calendar.maxDate)
        assertEquals(local(today), calendar.date)

        // A day of the shown month, tapped as the month view's accessibility does it.
        val format = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        // Picks the month view whose accessibility node for that day number has the matching
        // content description, then clicks the node through the provider; the returned value says
        // whether the click was accepted.
        fun tap(day: Int): Boolean {
            val millis = Calendar.getInstance().apply { clear(); set(today.year, today.month, day) }.timeInMillis
            // first throws if no month view describes that day, which fails the test.
            val month = monthViews(dialog.window!!.decorView).first { v ->
                v.accessibilityNodeProvider.createAccessibilityNodeInfo(day)?.contentDescription == format.format(millis)
            }
            return month.accessibilityNodeProvider.performAction(day, AccessibilityNodeInfo.ACTION_CLICK, null).also { idle() }
        }
        // The last day of this month limits which day numbers can be tapped in the month shown.
        val end = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)
        // Two days ahead is past tomorrow, so that tap must be refused; the check is skipped when
        // the day falls outside this month, for example on the 30th of a 31-day month.
        if (today.day + 2 <= end) assertFalse("beyond the range", tap(today.day + 2))
        // Yesterday, or tomorrow on the 1st, stays inside both this month and the range.
        val day = if (today.day > 1) today.day - 1 else today.day + 1
        tap(day)

        // A valid tap closes the dialog, reports the day to the listener and shows it as the
        // current day.
        assertFalse(dialog.isShowing)
        assertEquals(CalendarDay(today.year, today.month, day), picked.last())
        assertEquals(dayText(picked.last()), text(R.id.datesCurrentDay))
    }

    // Walks the view tree depth first and matches the month view by its simple class name.
    private fun monthViews(view: View): List<View> =
            if (view.javaClass.simpleName == "SimpleMonthView") listOf(view)
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { monthViews(g.getChildAt(it)) } } ?: emptyList()
}
