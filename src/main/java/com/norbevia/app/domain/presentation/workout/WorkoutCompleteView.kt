/*
 * Declares what the completion presenter drives: the user and finished workout it acts on, streams
 * for typing, sending and completing, and callbacks that toggle sending, set the input text and
 * move on.
 */
package com.norbevia.app.domain.presentation.workout

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.TaskList

import io.reactivex.Observable

interface WorkoutCompleteView : View {

    data class WorkoutCompleteData(
        val userID: String,
        val workout: TaskList.Item.Workout.Complete
    )

    val workoutCompleteData: WorkoutCompleteData
    val completeTrigger: Observable<Unit>
    val messageInputTrigger: Observable<String>
    val messageSendTrigger: Observable<Unit>

    fun setSendEnabled(enabled: Boolean)
    fun setMessage(text: String)
    fun moveActivity()
}
