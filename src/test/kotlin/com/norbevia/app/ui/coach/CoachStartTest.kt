/*
 * Logs in as the coach through the login screen and checks the three tabs of the main screen. It
 * then checks that a conversation update made through the UpdateConversation operation comes back
 * as a local broadcast carrying the updated conversation.
 */
package com.norbevia.app.ui.coach

import android.content.*
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.ConversationList
import com.norbevia.app.domain.structure.request.UpdateConversationRequest
import com.norbevia.app.presentation.front.activity.*
import com.norbevia.app.support.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoachStartTest {

    @Test
    fun `the coach logs in to three tabs, and conversation updates from the socket are passed on`() {
        // This property is read only for its side effect, before the login screen starts.
        App.server
        val login = App.start<LoginActivity>()
        login.binding.email.setText(Backend.COACH)
        login.binding.password.setText("coach123")
        login.binding.login.performClick()
        // The login activity finishing is taken as the sign that login succeeded and moved on to
        // the main screen.
        App.waitFor("main screen") { login.isFinishing }
        val main = App.next<MainActivity>(login)
        val menu = main.binding.navbar.menu
        assertEquals(listOf("Messages", "Clients", "Compliance"), (0 until menu.size()).map { menu.getItem(it).title.toString() })

        // Stays null until the first matching broadcast arrives; the receiver below sets it and
        // the wait condition reads it.
        var state: Map<*, *>? = null
        LocalBroadcastManager.getInstance(main).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The extra is a Map, and its updatedConversation entry is itself a Map whose
                // numbers are Doubles, which is why the id is compared with 5.0.
                state = intent.getSerializableExtra("conversation") as Map<*, *>
            }
        }, IntentFilter("broadcastConverstationState"))
        val update = App.koin.get<Operation<UpdateConversationRequest, ConversationList.Item>>("UpdateConversation")
        // Sent again until the socket, which connects in the background, passes one on.
        App.waitFor("conversation state") {
            // The request names the conversation by the string "5", while the broadcast payload
            // gives the id back as the number 5.0; blockingFirst waits for each send to be
            // answered before the condition is checked.
            update(UpdateConversationRequest("5", done = false, unread = false)).blockingFirst()
            (state?.get("updatedConversation") as Map<*, *>)["id"] == 5.0
        }
    }
}
