/*
 * Contract for a screen that shows one workout: its title, its exercises with an optional
 * description, and a way to open the grouped exercises once start is triggered.
 */
package com.norbevia.app.domain.presentation.workout

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.model.WorkoutListItem
import io.reactivex.Observable

interface WorkoutView : View {

    /**
     * userId is empty for the signed-in client's own workout.
     */
    data class WorkoutData(val workout: TaskList.Item.Workout, val userId: String = "")

    val workoutData: WorkoutData
    val startTrigger: Observable<*>

    fun displayWorkout(title: String)
    fun displayExercises(items: List<WorkoutListItem>, description: String?)
    /**
     * grouped pairs the user id with one of the workout's groups.
     */
    fun openGroups(grouped: ExerciseGroupView.GroupedWorkout)
}
