package com.norbevia.app.jobs

import com.norbevia.app.data.operation.account.Login
import com.norbevia.app.data.operation.message.GetUnreadCount
import com.norbevia.app.data.operation.task.GetConfiguration
import com.norbevia.app.data.operation.task.GetTaskList
import com.norbevia.app.data.operation.task.UpdateTask
import com.norbevia.app.domain.presentation.calendar.CalendarView
import com.norbevia.app.domain.presentation.calendar.DatesPresenter
import com.norbevia.app.domain.presentation.calendar.DatesView
import com.norbevia.app.domain.presentation.login.LoginPresenter
import com.norbevia.app.domain.presentation.login.LoginView
import com.norbevia.app.domain.presentation.main.MainPresenter
import com.norbevia.app.domain.presentation.main.MainView
import com.norbevia.app.domain.presentation.task.TaskListPresenter
import com.norbevia.app.domain.presentation.task.TaskListView
import com.norbevia.app.domain.structure.model.ApiError
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.Session
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.domain.structure.request.LoginRequest
import com.norbevia.app.support.Backend
import com.norbevia.app.support.FakeView
import com.norbevia.app.support.operation
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.TimeZone

class AccountJobsTest {

    private val backend = Backend()

    @After
    fun stop() = backend.server.stop()

    @Test
    fun `log-in keeps the session, a wrong password shows an error`() {
        val interceptor = backend.interceptor()
        val saved = mutableListOf<Session>()
        val fake = FakeView(LoginView::class)
        LoginPresenter(Login(backend.http(interceptor), interceptor), operation { session: Session -> saved += session; Observable.just(Unit) })
                .subscribe(fake.view)
        fake.emit("loginTrigger", LoginRequest(Backend.ANNA, "wrong"))
        assertEquals("Wrong e-mail or password", (fake.await("handleError")[0] as ApiError).message)
        fake.emit("loginTrigger", LoginRequest(Backend.ANNA, "client123"))
        val session = fake.await("openMain")[0] as Session
        assertEquals(listOf(session), saved)
        assertEquals(session.token, interceptor.token)
        assertTrue(!session.isCoach)
    }

    @Test
    fun `an interface version the server refuses asks for an update`() {
        val http = backend.http(backend.interceptor(interfaceVersion = "1.0.0"))
        val fake = FakeView(TaskListView::class)
        TaskListPresenter(GetConfiguration(http), GetTaskList(http), UpdateTask(http)).subscribe(fake.view)
        assertTrue((fake.await("handleError")[0] as ApiError).isUpdateRequired)
    }

    @Test
    fun `the main screen shows the navbar and the unread badge`() {
        val (http, session) = backend.signIn()
        val fake = FakeView(MainView::class, "tokenInfo" to session.token, "socketUrl" to backend.server.socketUrl,
                "unreadMessagesCountRequest" to GetMessageListRequest.Client)
        MainPresenter(GetUnreadCount(http)).subscribe(fake.view)
        fake.await("displayNavbar")
        fake.emit("unreadMessagesCountReloadTrigger")
        assertEquals(listOf(2), fake.await("setMessagesBadge"))
        fake.emit("unreadMessagesCountReceivedTrigger", 0)
        assertEquals(listOf(null), fake.await("setMessagesBadge") { it[0] == null })
    }

    @Test
    fun `days move within the range, and the day opens the calendar`() {
        val fake = FakeView(DatesView::class, "timezone" to TimeZone.getDefault(), "dayListener" to null)
        val days = mutableListOf<CalendarDay>()
        fake.view.dayListener = { days += it }
        DatesPresenter().subscribe(fake.view)
        val today = CalendarDay.current()
        val tomorrow = CalendarDay { add(Calendar.DATE, 1) }
        fake.emit("changeRangeTrigger", CalendarView.Range(null, tomorrow))
        fake.emit("selectionTrigger", DatesView.Selection.NEXT)
        // Tomorrow ends the range, so there is no next day to show, and no further step.
        assertEquals(null, fake.await("setItems") { it[1] == DatesView.Item(tomorrow, DatesView.Item.Name.TOMORROW) }[2])
        fake.emit("selectionTrigger", DatesView.Selection.NEXT)
        fake.emit("selectionTrigger", DatesView.Selection.PREVIOUS)
        fake.emit("selectionTrigger", DatesView.Selection.PREVIOUS)
        fake.await("setItems") { it[0] == DatesView.Item(CalendarDay { add(Calendar.DATE, -2) }, DatesView.Item.Name.PREVIOUS) }
        assertEquals(listOf(today, tomorrow, today, CalendarDay { add(Calendar.DATE, -1) }), days)
        fake.emit("selectionTrigger", DatesView.Selection.DAY)
        assertEquals(listOf(CalendarDay { add(Calendar.DATE, -1) }, CalendarView.Range(null, tomorrow)), fake.await("openDialog"))
        fake.emit("changeDayTrigger", CalendarDay { add(Calendar.DATE, 5) })
        fake.emit("changeDayTrigger", today)
        assertEquals(today, days.last())
        assertEquals(5, days.size)
    }
}
