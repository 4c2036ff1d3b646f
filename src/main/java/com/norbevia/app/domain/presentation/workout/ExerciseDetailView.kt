/*
 * Contract for a screen that shows one exercise's past performances.
 */
package com.norbevia.app.domain.presentation.workout

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.TaskList
import io.reactivex.Observable

/**
 * An exercise with the performances recorded for it, newest first.
 */
interface ExerciseDetailView : View {

    /**
     * The argument of the history operation: the exercise, plus the user whose records are
     * fetched.
     */
    data class ExerciseDetailData(val exercise: TaskList.Item.Workout.Exercise, val userId: String)

    val exerciseDetailData: ExerciseDetailData
    val reloadTrigger: Observable<Unit>

    fun displayHistory(items: List<TaskList.Item.Workout.PerformanceHistory>)
}
