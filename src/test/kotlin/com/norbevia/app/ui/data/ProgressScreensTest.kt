/*
 * Opens the client's progress tab on a fixed 400 by 900 dp screen, taps the Sleep 8 hours item,
 * and checks its history screen. The checks cover the title, today's date as the first row, and
 * yesterday's date followed by Done further down.
 */
package com.norbevia.app.ui.data

import com.norbevia.app.R
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.presentation.front.activity.ProgressHistoryActivity
import com.norbevia.app.presentation.front.fragment.*
import com.norbevia.app.presentation.util.extension.dateFormatter
import com.norbevia.app.support.App
import com.norbevia.app.ui.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.*
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
class ProgressScreensTest {

    @Test
    fun `the progress tab lists the items and opens one's history, newest day first`() {
        App.signIn()
        val tab = ClientProgressFragment()
        val activity = host(tab)
        // The progress list belongs to the first child fragment of the tab, so it is reached
        // through childFragmentManager and not through the activity.
        App.waitFor("progress") { "Sleep 8 hours" in (tab.childFragmentManager.fragments[0] as ProgressFragment).binding.recycler.texts() }
        (tab.childFragmentManager.fragments[0] as ProgressFragment).binding.recycler.row("Sleep 8 hours").performClick()

        val history = App.next<ProgressHistoryActivity>(activity)
        assertEquals("Sleep 8 hours", history.binding.toolbarTitle.text)
        // The expected dates use the app's own history_dateformat resource, so they follow
        // whatever pattern and locale the screen itself uses.
        val format by history.dateFormatter(R.string.history_dateformat)
        val rows = history.binding.recycler.texts()
        assertEquals(format.format(CalendarDay.current().toDate()), rows[0])
        // rows[2] and rows[3] must be yesterday's date and its status; rows[1] is not checked.
        assertEquals(listOf(format.format(CalendarDay { add(Calendar.DATE, -1) }.toDate()), "Done"), rows.subList(2, 4))
    }
}
