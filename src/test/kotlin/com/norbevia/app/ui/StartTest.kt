/*
 * Covers start-up: log-in through the form via logIn, a saved session that skips it, an interface
 * version the server refuses, and a push reaching its handler. The tests share App's server and
 * Koin, and check push state through CloudFivePush's userIdentifier.
 */
package com.norbevia.app.ui

import android.content.Intent
import com.cloudfiveapp.push.CloudFivePush
import com.norbevia.app.data.api.interceptor.HeadersInterceptor
import com.norbevia.app.presentation.front.activity.*
import com.norbevia.app.presentation.front.activity.warning.WarningActivity
import com.norbevia.app.presentation.front.fragment.TaskListFragment
import com.norbevia.app.presentation.logic.notification.handler.NewMessageNotificationHandler
import com.norbevia.app.presentation.logic.operation.SetNotificationsTopic
import com.norbevia.app.support.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.instance.BeanDefinition
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun logIn(email: String, password: String) = App.start<LoginActivity>().apply {
        binding.email.setText(email)
        binding.password.setText(password)
        binding.login.performClick()
    }

    @Test
    fun `a wrong password shows the server's error, the right one opens the five tabs and sets the push topic`() {
        App.server
        // Clears any push identifier an earlier test left, so the prefix checked below comes from
        // this log-in.
        CloudFivePush.unregister()
        val login = logIn(Backend.ANNA, "wrong")
        App.waitFor("error toast") { ShadowToast.getTextOfLatestToast() == "Wrong e-mail or password" }
        login.binding.password.setText("client123")
        login.binding.login.performClick()
        // The log-in screen finishes once it has started the main screen.
        App.waitFor("main screen") { login.isFinishing }
        assertTrue(CloudFivePush.userIdentifier!!.startsWith("client-"))
        val main = App.next<MainActivity>(login)
        val menu = main.binding.navbar.menu
        assertEquals(listOf("Actions", "Progress", "Data", "Messages", "Resources"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // Exactly one fragment may be visible, and it must be the actions tab's TaskListFragment.
        App.waitFor("actions tab") { main.supportFragmentManager.fragments.single { it.isVisible } is TaskListFragment }
    }

    @Test
    fun `a saved session skips the log-in`() {
        // phone logs in through a separate HttpClient, so the session exists without the app's
        // log-in screen having run.
        val session = phone(Backend.ANNA).second
        // Kept on the device as a log-in keeps it, as if from an earlier run.
        App.koin.get<SetNotificationsTopic>()(session).blockingFirst()
        val login = App.start<LoginActivity>()
        // LoginActivity finishes during its own start-up and goes straight to MainActivity.
        assertTrue(login.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun `an app whose interface version the server refuses is asked to update`() {
        App.server
        // This app as an older build would be, declaring interface 1.0.0.
        App.koin.instanceRegistry.add(BeanDefinition("", HeadersInterceptor::class, true) {
            HeadersInterceptor(true, "default", "5.4.40", "1001115", "1.0.0", "15")
        })
        val login = logIn(Backend.ANNA, "client123")
        // The server refuses that version, so the log-in starts WarningActivity instead of
        // MainActivity.
        App.waitFor("warning") { shadowOf(login).peekNextStartedActivity() != null }
        val warning = App.next<WarningActivity>(login)
        assertEquals("Update needed", warning.binding.title.text.toString())
        warning.binding.button.performClick()
        val store = shadowOf(warning).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The update button opens the app's Play Store page through ACTION_VIEW.
        assertEquals("https://play.google.com/store/apps/details?id=com.norbevia.app", store.dataString)
    }

    @Test
    fun `a new-message push reaches its handler's listener`() {
        var pushed = false
        NewMessageNotificationHandler.registerListener(object : NewMessageNotificationHandler.Listener {
            override fun onNewMessage() { pushed = true }
        })
        // Delivers a push of type new_message, which must be routed to
        // NewMessageNotificationHandler's registered listener.
        CloudFivePush.deliver(Intent().putExtra("type", "new_message"))
        App.waitFor("push") { pushed }
        // Unregistered afterwards so that later pushes do not reach this test's listener.
        NewMessageNotificationHandler.unregisterListener()
    }
}
