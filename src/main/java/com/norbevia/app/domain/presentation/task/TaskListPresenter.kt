/*
 * Drives a day-by-day task list screen: the chosen day's list is fetched into a BehaviorSubject,
 * and each pair it emits is turned into a header plus entries for the view. Status dialog results
 * change that subject's copy at once, then send the update and put the old status back if the send
 * fails. Clicks on lessons, tasks and workouts become navigation calls on the view, split by the
 * type of the entry's origin. On subscribe it also loads the configuration and offers a reminder
 * for yesterday's unanswered tasks and workouts.
 */
package com.norbevia.app.domain.presentation.task

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.handleWith
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.extension.threadWith
import com.norbevia.app.domain.presentation.task.TaskListView.Status
import com.norbevia.app.domain.presentation.workout.WorkoutView
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.Configuration
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.model.TaskList.Item
import com.norbevia.app.domain.structure.model.TaskStatus
import com.norbevia.app.domain.structure.request.GetResourceRequest
import com.norbevia.app.domain.structure.request.GetTaskListRequest
import com.norbevia.app.domain.structure.request.UpdateTaskRequest
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import java.util.Calendar

/**
 * Each stream is built in onSubscribed and tied to the view with disposedBy.
 */
class TaskListPresenter(private val getConfigurationOperation: Operation<Unit, Configuration>,
                        private val getTaskListOperation: Operation<GetTaskListRequest, TaskList>,
                        private val updateTaskOperation: Operation<UpdateTaskRequest, Unit>)
    : Presenter<TaskListView>() {

    override fun onSubscribed(view: TaskListView) {
        // Holds the last loaded day and list, shared by the loading stream and updateStatus;
        // updateStatus reads its current value, so nothing can change until a list has arrived.
        val taskListSubject = BehaviorSubject.create<Pair<CalendarDay, TaskList>>()

        taskListSubject.subscribe { (day, taskList) ->
            val items = mutableListOf<TaskListView.Item>()
            val tasks = taskList.items.filterIsInstance<Item.Task>()
            val doneTasks = tasks.count { it.status == TaskStatus.DONE }
            // Only tasks are counted. For example, three tasks with one DONE give
            // Header(1, 3), whatever lessons or workouts are present.
            items += TaskListView.Item.Header(doneTasks, tasks.size)
            // The header is still added for an empty list, so an empty day shows Header(0, 0)
            // followed by the Empty placeholder.
            if (taskList.items.isEmpty()) items += TaskListView.Item.Empty
            else items += taskList.items.map { task ->
                TaskListView.Item.Entry(task, getStatus(day, task))
            }
            view.displayItems(items)
        }.disposedBy(view)

        getConfigurationOperation
                .invoke(Unit)
                .handleWith(view)
                .subscribe(view::displayConfiguration)
                .disposedBy(view)

        // Remind about yesterday's tasks and workouts that still have no answer
        getTaskListOperation
                .invoke(GetTaskListRequest.Client(CalendarDay {
                    // The block moves the date back one day, so this request is for yesterday.
                    add(Calendar.DATE, -1)
                }))
                .runWith(view, form = true, fullscreen = true)
                .map {
                    // Lessons are left out, and all unanswered tasks come before all unanswered
                    // workouts, whatever their order in the list.
                    val items = mutableListOf<TaskList.Item>()
                    items += it.items.filterIsInstance<Item.Task>().filter { it.status == TaskStatus.UNKNOWN }
                    items += it.items.filterIsInstance<Item.Workout>().filter { it.status == TaskStatus.UNKNOWN }
                    // Only tasks and workouts reach the next steps, which is why the else branch
                    // can cast to Workout; the filter after this stops the reminder from opening
                    // when nothing is unanswered.
                    return@map items
                }
                .filter { it.isNotEmpty() }
                .map { items ->
                    TaskReminderView.Request(items.map { item ->
                        when (item) {
                            is Item.Task -> TaskReminderView.Item(
                                    isChecked = false,
                                    title = item.title,
                                    answerId = item.answerId,
                                    iconUrl = item.iconUrl,
                                    isCheckBox = true
                            )
                            else -> TaskReminderView.Item(
                                    isChecked = false,
                                    title = item.title,
                                    answerId = (item as Item.Workout).workoutId,
                                    iconUrl = null,
                                    isCheckBox = false
                            )
                        }
                    })
                 }
                 .subscribe(view::openReminder)
                 .disposedBy(view)

        // The filter checks the origin's type, and the flatMap drops clicks that are not an Entry,
        // so each stream only sees entries of one origin type.
        view.itemClickTrigger
                .filter { it.origin is Item.Lesson }
                .flatMap {
                    // The type argument of this cast matches the origin type checked by the filter
                    // above.
                    if (it is TaskListView.Item.Entry<*>) Observable.just(it as TaskListView.Item.Entry<Item.Lesson>)
                    else Observable.empty<TaskListView.Item.Entry<Item.Lesson>>()
                }
                .map { GetResourceRequest(lessonId = it.origin.lessonId, pageDate = it.origin.day.toDate()) }
                .subscribe(view::openLesson)
                .disposedBy(view)

        view.itemClickTrigger
                .filter { it.origin is Item.Task }
                .flatMap {
                    if (it is TaskListView.Item.Entry<*>) Observable.just(it as TaskListView.Item.Entry<Item.Task>)
                    else Observable.empty<TaskListView.Item.Entry<Item.Task>>()
                }
                .subscribe(view::openStatusDialog)
                .disposedBy(view)

        view.itemClickTrigger
                .filter { it.origin is Item.Workout }
                .flatMap {
                    if (it is TaskListView.Item.Entry<*>) Observable.just(it as TaskListView.Item.Entry<Item.Workout>)
                    else Observable.empty<TaskListView.Item.Entry<Item.Workout>>()
                }
                .map { WorkoutView.WorkoutData(workout = it.origin) }
                .subscribe(view::openWorkout)
                .disposedBy(view)

        // Nothing loads until both triggers have emitted once; after that, a reload fetches the
        // last chosen day again, and a new day is fetched at once.
        Observables
                .combineLatest(
                        view.reloadTrigger,
                        view.dayClickTrigger,
                        { _, d -> d }
                )
                .flatMap { day ->
                    getTaskListOperation
                            .invoke(GetTaskListRequest.Client(day))
                            .map { day to it }
                            .runWith(view, form = true, load = true, fullscreen = true)
                            .doOnError { taskListSubject.onNext(day to TaskList(emptyList())) }
                            .handleWith(view)
                }
                .subscribe(taskListSubject::onNext)
                .disposedBy(view)

        // The status is changed on screen before the request is sent, so the list updates without
        // waiting for the server.
        view.statusDialogResultTrigger
                .flatMap { result ->
                    val status = if (result.status) TaskStatus.DONE else TaskStatus.UNDONE
                    // This emits a changed copy of the list, which makes the subscriber above
                    // build and display the items again.
                    taskListSubject.updateStatus(result.item, status)
                    return@flatMap updateTaskOperation
                            .invoke(UpdateTaskRequest.Client(listOf(UpdateTaskRequest.Item(result.item.origin.answerId, status))))
                            .threadWith(view)
                            // Restore the previous status when the update fails
                            .doOnError { taskListSubject.updateStatus(result.item, result.item.origin.status) }
                            .handleWith(view)
                }
                .subscribe()
                .disposedBy(view)
    }

    private fun getStatus(day: CalendarDay, origin: Item): Status = when (origin.status) {
        TaskStatus.DONE -> Status.DONE
        TaskStatus.UNDONE -> Status.UNDONE
        TaskStatus.UNKNOWN -> when {
            day == CalendarDay.current() -> Status.TODO
            day > CalendarDay.current() -> Status.LOCKED
            origin is Item.Lesson -> Status.NONE
            else -> Status.UNKNOWN
        }
    }

    /**
     * Does nothing if no list has been loaded yet. Items are matched to the clicked entry's origin
     * by equality, so every equal item gets the new status. When an update fails, the status is
     * put back by passing the origin's status as it was when clicked.
     */
    private fun BehaviorSubject<Pair<CalendarDay, TaskList>>.updateStatus(item: TaskListView.Item.Entry<Item.Task>, status: TaskStatus) {
        val (day, taskList) = value ?: return
        onNext(day to taskList.copy(items = taskList.items.map { task ->
            if (task == item.origin) task.withStatus(status) else task
        }))
    }

}
