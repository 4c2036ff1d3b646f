/*
 * Runs TaskListPresenter with the real task operations against a signed-in Backend from the test
 * support package. Afterwards it reads the task list back to check that a status change was
 * stored.
 */
package com.norbevia.app.jobs

import com.norbevia.app.data.operation.task.*
import com.norbevia.app.domain.presentation.task.*
import com.norbevia.app.domain.structure.model.*
import com.norbevia.app.domain.structure.request.GetTaskListRequest
import com.norbevia.app.support.*
import org.junit.*
import org.junit.Assert.*

class TaskJobsTest {

    // JUnit makes a new instance for each test, so each test gets its own server and sign-in.
    private val backend = Backend()
    private val http = backend.signIn().first

    @After
    fun stop() = backend.server.stop()

    @Test
    fun `the day's tasks are shown, and a status change is kept`() {
        val fake = FakeView(TaskListView::class)
        TaskListPresenter(GetConfiguration(http), GetTaskList(http), UpdateTask(http)).subscribe(fake.view)
        fake.emit("reloadTrigger")
        fake.emit("dayClickTrigger", CalendarDay.current())
        assertTrue((fake.await("displayConfiguration")[0] as Configuration).name.isNotBlank())
        @Suppress("UNCHECKED_CAST")
        val entries = (fake.await("displayItems")[0] as List<TaskListView.Item>).filterIsInstance<TaskListView.Item.Entry<*>>()
        // The current day's list must hold a task, a workout and a lesson.
        assertEquals(setOf(TaskList.Item.Task::class, TaskList.Item.Workout::class, TaskList.Item.Lesson::class), entries.map { it.origin::class }.toSet())
        // Yesterday's unanswered tasks and workout are offered in the reminder.
        assertTrue(fake.await("openReminder")[0].toString().contains("Full body"))

        @Suppress("UNCHECKED_CAST")
        val task = entries.first { it.origin is TaskList.Item.Task && it.origin.status == TaskStatus.UNKNOWN } as TaskListView.Item.Entry<TaskList.Item.Task>
        fake.emit("statusDialogResultTrigger", TaskListView.StatusDialogResult(task, true))
        // No view call reports the update, so the test waits a fixed time before reading back.
        Thread.sleep(300)
        // A fresh read through GetTaskList, not through the presenter, shows what the server
        // stored.
        val saved = GetTaskList(http)(GetTaskListRequest.Client(CalendarDay.current())).blockingFirst()
        assertEquals(TaskStatus.DONE, saved.items.first { it == task.origin }.status)
    }
}
