/*
 * Drives the launcher flow end to end against App's shared server. It types the flavour's seeded
 * credentials into LoginActivity, clicks log-in and waits for the started MainActivity. It then
 * selects every bottom-navigation tab in turn and screenshots each one.
 */
package com.norbevia.app.ui

import android.widget.*
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norbevia.app.R
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.*
import com.norbevia.app.support.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app of this test JVM's flavour from its launcher: log-in, then each tab of the main screen,
 * with a screenshot of each screen in target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun `the app logs in and shows its tabs`() {
        // Touching App.server starts the shared server before the log-in click needs it.
        App.server
        val client = NorbeViaApplication.instance.isClient
        val flavor = if (client) "client" else "coach"
        val login = App.start<LoginActivity>()
        login.findViewById<EditText>(R.id.email).setText(if (client) "cara@norbevia.test" else Backend.COACH)
        login.findViewById<EditText>(R.id.password).setText(if (client) "client123" else "coach123")
        App.screenshot(login, "start-$flavor-login")
        login.findViewById<Button>(R.id.login).performClick()
        App.waitFor("the main screen") { org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null }

        val main = App.next<MainActivity>(login)
        val navbar = main.findViewById<BottomNavigationView>(R.id.navbar)
        // The flavour decides the expected tab count: five for a client build, three for the
        // coach.
        assertEquals(if (client) 5 else 3, navbar.menu.size())
        for (tab in 0 until navbar.menu.size()) {
            // The test relies on item ids equalling positions, so selecting id n shows the
            // fragment tagged tabn.
            navbar.selectedItemId = tab
            App.waitFor("tab $tab") { main.supportFragmentManager.findFragmentByTag("tab$tab")?.isVisible == true }
            // The pause and the always-true wait let asynchronous loading settle and then idle the
            // main looper once more, so the screenshot shows the loaded tab.
            Thread.sleep(300)
            App.waitFor { true }
            App.screenshot(main, "start-$flavor-tab$tab")
        }
    }
}
