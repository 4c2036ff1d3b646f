/*
 * Declares the contract between a task list screen and its presenter. Four observable streams
 * carry user actions out: reload, item clicks, day clicks and status-dialog answers. The display
 * and open methods take data or navigation requests back in. Rows use the sealed Item type, so one
 * list can mix an empty placeholder, a done/all count header and status-tagged entries.
 */
package com.norbevia.app.domain.presentation.task

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.presentation.workout.WorkoutView
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.Configuration
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.request.GetResourceRequest

import io.reactivex.Observable

interface TaskListView : View {

    enum class Status {
        DONE,
        UNDONE,
        UNKNOWN,
        TODO,
        NONE,
        LOCKED
    }

    sealed class Item(
    ) {
        object Empty : Item()

        data class Header(
            val doneCount: Int,
            val allCount: Int
        ) : Item()

        /**
         * T is covariant, so an Entry wrapping a task also fits where Item.Entry<*> is expected,
         * as in itemClickTrigger.
         */
        data class Entry<out T : TaskList.Item>(
            val origin: T,
            val status: Status
        ) : Item()
    }

    data class StatusDialogResult(
        val item: Item.Entry<TaskList.Item.Task>,
        val status: Boolean
    )

    val reloadTrigger: Observable<Unit>
    val itemClickTrigger: Observable<Item.Entry<*>>
    val dayClickTrigger: Observable<CalendarDay>
    val statusDialogResultTrigger: Observable<StatusDialogResult>

    fun displayConfiguration(configuration: Configuration)

    fun displayItems(items: List<Item>)

    fun openReminder(request: TaskReminderView.Request)
    fun openLesson(request: GetResourceRequest)
    fun openStatusDialog(item: Item.Entry<TaskList.Item.Task>)
    fun openWorkout(workout: WorkoutView.WorkoutData)
}
