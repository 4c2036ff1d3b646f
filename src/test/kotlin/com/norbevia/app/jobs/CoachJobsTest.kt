package com.norbevia.app.jobs

import com.norbevia.app.data.operation.client.GetClient
import com.norbevia.app.data.operation.client.GetClientGroupList
import com.norbevia.app.data.operation.client.GetCompliance
import com.norbevia.app.data.operation.conversation.GetConversationList
import com.norbevia.app.data.operation.conversation.UpdateConversation
import com.norbevia.app.data.operation.message.GetUnreadCount
import com.norbevia.app.data.operation.task.GetTaskList
import com.norbevia.app.domain.presentation.client.ClientActionsPresenter
import com.norbevia.app.domain.presentation.client.ClientActionsView
import com.norbevia.app.domain.presentation.client.ClientCompliancePresenter
import com.norbevia.app.domain.presentation.client.ClientComplianceView
import com.norbevia.app.domain.presentation.client.ClientDisplayPresenter
import com.norbevia.app.domain.presentation.client.ClientDisplayView
import com.norbevia.app.domain.presentation.client.ClientGroupedPresenter
import com.norbevia.app.domain.presentation.client.ClientGroupedView
import com.norbevia.app.domain.presentation.main.MainPresenter
import com.norbevia.app.domain.presentation.main.MainView
import com.norbevia.app.domain.presentation.message.ConversationListPresenter
import com.norbevia.app.domain.presentation.message.ConversationListView
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.Client
import com.norbevia.app.domain.structure.model.ClientGroupList
import com.norbevia.app.domain.structure.model.ComplianceList
import com.norbevia.app.domain.structure.model.ConversationList
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.request.GetClientRequest
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.domain.structure.request.GetProgressRequest
import com.norbevia.app.support.Backend
import com.norbevia.app.support.FakeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CoachJobsTest {

    private val backend = Backend()
    private val http = backend.signIn(Backend.COACH).first

    @After
    fun stop() = backend.server.stop()

    @Suppress("UNCHECKED_CAST")
    private fun FakeView<ConversationListView>.shown(match: (List<ConversationList.Item>) -> Boolean) =
            await("displayItems") { match(it[0] as List<ConversationList.Item>) }[0] as List<ConversationList.Item>

    @Test
    fun `conversations filter by tab and search, a status change is kept and reaches the main screen`() {
        val main = FakeView(MainView::class, "tokenInfo" to backend.signIn(Backend.COACH).second.token,
                "socketUrl" to backend.server.socketUrl, "unreadMessagesCountRequest" to GetMessageListRequest.Coach(""))
        MainPresenter(GetUnreadCount(http)).subscribe(main.view)
        main.await("displayNavbar")

        val fake = FakeView(ConversationListView::class, "request" to GetMessageListRequest.Coach(""))
        ConversationListPresenter(GetConversationList(http), UpdateConversation(http)).subscribe(fake.view)
        fake.emit("reloadTrigger", true)
        val all = fake.shown { it.size == 4 }
        fake.emit("tabChangeTrigger", ConversationListView.Tab.UNREAD)
        assertEquals(all.filter { it.unread }.map { it.name }.sorted(), fake.shown { it.size < 4 }.map { it.name }.sorted())
        fake.emit("tabChangeTrigger", ConversationListView.Tab.ALL)
        fake.emit("searchValueTrigger", "cara")
        val cara = fake.shown { it.size == 1 }.single()
        assertEquals("Cara Lind", cara.name)

        fake.emit("itemStatusClickTrigger", cara to ConversationListView.Status.DONE)
        fake.shown { it.singleOrNull()?.done == true }
        @Suppress("UNCHECKED_CAST")
        val update = (main.await("broadcastConverstationState")[0] as Map<String, Map<String, Any>>).getValue("updatedConversation")
        assertEquals(cara.id, (update["id"] as Double).toInt().toString())
        assertEquals(true, update["done"])
        fake.emit("reloadTrigger", false)
        assertTrue(fake.shown { it.size == 1 }.single().done)

        fake.emit("itemClickTrigger", cara)
        assertEquals(listOf(GetMessageListRequest.Coach(cara.id)), fake.await("openMessageList"))
    }

    @Test
    fun `clients show in their groups and open with their progress, data, messages and actions`() {
        val grouped = FakeView(ClientGroupedView::class)
        ClientGroupedPresenter(GetClientGroupList(http)).subscribe(grouped.view)
        grouped.emit("reloadTrigger")
        val groups = (grouped.await("displayGroups")[0] as ClientGroupList).groups
        assertEquals(listOf("Strength" to 2, "Mobility" to 2), groups.map { it.name to it.clients.size })
        val anna = groups.first().clients.first()
        grouped.emit("clientClickTrigger", anna)
        val request = grouped.await("openClient")[0] as GetClientRequest

        val display = FakeView(ClientDisplayView::class, "request" to request)
        ClientDisplayPresenter(GetClient(http)).subscribe(display.view)
        display.emit("reloadTrigger")
        assertEquals("Anna Berg", (display.await("displayClient")[0] as Client).name)
        display.emit("progressClickTrigger")
        assertEquals(listOf(GetProgressRequest.Coach(anna.id)), display.await("openProgress"))
        display.emit("messagesClickTrigger")
        assertEquals(listOf(GetMessageListRequest.Coach(anna.id)), display.await("openMessages"))
        display.emit("clientActionsClickTrigger")
        assertEquals(listOf(anna.id, "Anna Berg"), display.await("openClientActions"))

        val actions = FakeView(ClientActionsView::class, "clientId" to anna.id)
        ClientActionsPresenter(GetTaskList(http)).subscribe(actions.view)
        actions.emit("dayTrigger", CalendarDay.current())
        assertTrue((actions.await("displayItems")[0] as TaskList).items.any { it is TaskList.Item.Workout })
    }

    @Test
    fun `compliance lists each client's share of tasks done, lowest first`() {
        val fake = FakeView(ClientComplianceView::class)
        ClientCompliancePresenter(GetCompliance(http)).subscribe(fake.view)
        fake.emit("reloadTrigger")
        val items = (fake.await("displayCompliance")[0] as ComplianceList).items
        assertEquals(4, items.size)
        assertEquals(items.map { it.percent }.sorted(), items.map { it.percent })
        assertTrue(items.all { it.all > 0 && it.done in 0..it.all })
    }
}
