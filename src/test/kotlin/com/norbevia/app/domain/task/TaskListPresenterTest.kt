/*
 * Checks that a failed status update first shows the change and then puts the task back as it was,
 * and that openReminder is called. The update operation records every request before failing, so
 * the test can check exactly what was sent.
 */
package com.norbevia.app.domain.task

import com.norbevia.app.domain.presentation.task.*
import com.norbevia.app.domain.presentation.task.TaskListView.Item.Entry
import com.norbevia.app.domain.presentation.task.TaskListView.Status
import com.norbevia.app.domain.structure.model.*
import com.norbevia.app.domain.structure.request.UpdateTaskRequest
import com.norbevia.app.support.*
import io.reactivex.Observable
import org.junit.Assert.*
import org.junit.Test
import java.io.IOException

class TaskListPresenterTest {

    private val today = CalendarDay.current()
    private val task = TaskList.Item.Task("answer-1", null, today, "Drink water", TaskStatus.UNKNOWN)
    private val lesson = TaskList.Item.Lesson("lesson-1", today, "Sleep", TaskStatus.UNKNOWN)

    @Test
    fun `a failed status update shows the task as it was`() {
        val updates = mutableListOf<UpdateTaskRequest>()
        // Arguments in constructor order: configuration, task list, then status update.
        val presenter = TaskListPresenter(
                operation { Observable.just(Configuration("Coach Mia", null)) },
                operation { Observable.just(TaskList(listOf(task, lesson))) },
                operation { request: UpdateTaskRequest -> updates += request; Observable.error(IOException("offline")) })
        val fake = FakeView(TaskListView::class)
        presenter.subscribe(fake.view)
        fake.emit("reloadTrigger")
        // Reload, then pick today, after which the day's items are shown.
        fake.emit("dayClickTrigger", today)

        @Suppress("UNCHECKED_CAST")
        fun shown() = (fake.await("displayItems")[0] as List<TaskListView.Item>)
        assertEquals(listOf(TaskListView.Item.Header(0, 1), Entry(task, Status.TODO), Entry(lesson, Status.TODO)), shown())

        // Answering true in the task's status dialog must send one request marking it DONE.
        fake.emit("statusDialogResultTrigger", TaskListView.StatusDialogResult(Entry(task, Status.TODO), true))
        fake.await("handleError")
        assertEquals(listOf(UpdateTaskRequest.Client(listOf(UpdateTaskRequest.Item("answer-1", TaskStatus.DONE)))), updates)
        val statuses = fake.calls.filter { it.first == "displayItems" }
            .map { (it.second[0] as List<*>).filterIsInstance<Entry<*>>().first().origin.status }
        // Three displays: the list as loaded, the optimistic DONE, and the rollback to UNKNOWN
        // after the error.
        assertEquals(listOf(TaskStatus.UNKNOWN, TaskStatus.DONE, TaskStatus.UNKNOWN), statuses)
        assertEquals(Entry(task, Status.TODO), shown()[1])
        assertTrue(fake.calls.any { it.first == "openReminder" })
    }
}
