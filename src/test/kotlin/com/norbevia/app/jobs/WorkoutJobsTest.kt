package com.norbevia.app.jobs

import com.norbevia.app.data.operation.message.AddMessageFromWorkout
import com.norbevia.app.data.operation.message.GetMessageList
import com.norbevia.app.data.operation.task.GetTaskList
import com.norbevia.app.data.operation.workout.CompleteWorkout
import com.norbevia.app.data.operation.workout.GetExerciseHistory
import com.norbevia.app.data.operation.workout.SavePerformance
import com.norbevia.app.domain.presentation.workout.ExerciseDetailPresenter
import com.norbevia.app.domain.presentation.workout.ExerciseDetailView
import com.norbevia.app.domain.presentation.workout.ExerciseGroupPresenter
import com.norbevia.app.domain.presentation.workout.ExerciseGroupView
import com.norbevia.app.domain.presentation.workout.WorkoutCompletePresenter
import com.norbevia.app.domain.presentation.workout.WorkoutCompleteView
import com.norbevia.app.domain.presentation.workout.WorkoutPresenter
import com.norbevia.app.domain.presentation.workout.WorkoutView
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.MessageList
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.model.TaskStatus
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.domain.structure.request.GetPageRequest
import com.norbevia.app.domain.structure.request.GetTaskListRequest
import com.norbevia.app.domain.structure.request.SavePerformanceRequest
import com.norbevia.app.support.Backend
import com.norbevia.app.support.FakeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class WorkoutJobsTest {

    private val backend = Backend()
    private val http = backend.signIn().first

    @After
    fun stop() = backend.server.stop()

    @Test
    fun `a workout is done group by group, its performance saved, and completed with a message`() {
        val today = GetTaskListRequest.Client(CalendarDay.current())
        val workout = GetTaskList(http)(today).blockingFirst().items.filterIsInstance<TaskList.Item.Workout>().first()
        val overview = FakeView(WorkoutView::class, "workoutData" to WorkoutView.WorkoutData(workout))
        WorkoutPresenter().subscribe(overview.view)
        overview.emit("startTrigger")
        val grouped = overview.await("openGroups")[0] as ExerciseGroupView.GroupedWorkout

        val groups = FakeView(ExerciseGroupView::class, "groupedWorkout" to grouped)
        ExerciseGroupPresenter(SavePerformance(http)).subscribe(groups.view)
        groups.emit("nextTrigger")
        groups.await("setItems") { it[0] == 1 }
        val squat = grouped.group.groups.flatMap { it.exercises }.first { it.title == "Squat" }
        groups.emit("onSomthScrollItem", squat.id)
        assertEquals(listOf("1"), groups.await("scrollToItem"))
        groups.emit("onSaveProgress", SavePerformanceRequest(squat.id, "10 at 50 kg"))
        groups.await("successDialog")
        assertEquals(listOf(squat.id, "10 at 50 kg"), groups.await("updateExercisePerformance"))
        groups.emit("onClickTrigger", squat)
        groups.await("openExerciseDetail")

        val detail = FakeView(ExerciseDetailView::class, "exerciseDetailData" to ExerciseDetailView.ExerciseDetailData(squat, grouped.userId))
        ExerciseDetailPresenter(GetExerciseHistory(http)).subscribe(detail.view)
        detail.emit("reloadTrigger")
        val history = detail.await("displayHistory")[0] as List<*>
        assertEquals("10 at 50 kg", (history.first() as TaskList.Item.Workout.PerformanceHistory).performance)

        val complete = FakeView(WorkoutCompleteView::class, "workoutCompleteData" to
                WorkoutCompleteView.WorkoutCompleteData(grouped.userId, TaskList.Item.Workout.Complete(grouped.group.id, grouped.group.title)))
        WorkoutCompletePresenter(AddMessageFromWorkout(http), CompleteWorkout(http)).subscribe(complete.view)
        complete.emit("messageInputTrigger", "Done, legs are shaking")
        complete.await("setSendEnabled") { it[0] == true }
        complete.emit("messageSendTrigger")
        complete.emit("completeTrigger")
        complete.await("moveActivity")
        assertEquals(TaskStatus.DONE, GetTaskList(http)(today).blockingFirst().items.first { it == workout }.status)
        val last = GetMessageList(http)(GetPageRequest(GetMessageListRequest.Client, 0, 16)).blockingFirst().content.items.last()
        assertEquals(MessageList.Content.Text("Done, legs are shaking"), last.content)
    }
}
