/*
 * Contract for the screen that pages through a workout's exercise groups. It emits next, previous,
 * exercise taps, saves and scroll requests, and it holds the GroupedWorkout whose groups the
 * presenter searches.
 */
package com.norbevia.app.domain.presentation.workout

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.request.SavePerformanceRequest
import io.reactivex.Observable

interface ExerciseGroupView : View {

    data class GroupedWorkout(val userId: String, val group: TaskList.Item.Workout.Group)

    val nextTrigger: Observable<Unit>
    val prevTrigger: Observable<Unit>
    val onClickTrigger: Observable<TaskList.Item.Workout.Exercise>
    val onSaveProgress: Observable<SavePerformanceRequest>
    val onSmoothScrollItem: Observable<String>
    val groupedWorkout: GroupedWorkout

    fun openExerciseDetail(exercise: TaskList.Item.Workout.Exercise)
    /**
     * step is +1 for next and -1 for previous.
     */
    fun setItems(step: Int)
    fun successDialog()
    /**
     * position is the exercise's index in its group plus one for the header row, as text. For
     * example, the third exercise gives "3".
     */
    fun scrollToItem(position: String)
    /**
     * Called after a save succeeds, with the saved request's exercise id and performance.
     */
    fun updateExercisePerformance(exerciseID: String, performance: String)
}
