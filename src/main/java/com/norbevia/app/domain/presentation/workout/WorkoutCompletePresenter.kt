/*
 * Connects a workout-completion screen to two operations. While the user types, sending is enabled
 * only for non-empty text. On send, the latest typed text is posted as a client message and the
 * input is cleared. On complete, the workout is marked complete and the view moves on when the
 * operation emits. The completion request is built once, when the view subscribes, and every
 * subscription is disposed with the view.
 */
package com.norbevia.app.domain.presentation.workout

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.request.AddMessageRequestFromWorkout
import com.norbevia.app.domain.structure.request.CompleteWorkoutRequest
import com.norbevia.app.domain.structure.request.GetMessageListRequest

import io.reactivex.rxkotlin.withLatestFrom

class WorkoutCompletePresenter(
    private val addMessageOperation: Operation<@JvmSuppressWildcards AddMessageRequestFromWorkout, Unit>,
    private val completeWorkoutOperation: Operation<@JvmSuppressWildcards CompleteWorkoutRequest, Unit>

) : Presenter<WorkoutCompleteView>() {

    override fun onSubscribed(view: WorkoutCompleteView) {
        val request = CompleteWorkoutRequest(
            view.workoutCompleteData.userID,
            view.workoutCompleteData.workout.id,
            true
        )
        view.messageInputTrigger
            .map { it.isNotEmpty() }
            .subscribe(view::setSendEnabled)
            .disposedBy(view)

        view.messageSendTrigger
            .withLatestFrom(view.messageInputTrigger) { _, content -> content }
            .map {
                // Clearing the input first is harmless, because the text to send is already held
                // in it.
                view.setMessage("")
                addMessageOperation(
                    AddMessageRequestFromWorkout.Text(
                        GetMessageListRequest.Client,
                        it
                    )
                )
                    .runWith(view, true, showErrorDialog = true)
                    .subscribe()
                    .disposedBy(view)
            }
            .subscribe()
            .disposedBy(view)


        view.completeTrigger
            .subscribe { completeWorkoutOperation(request).runWith(view, true, true, true)
                .subscribe { view.moveActivity() }.disposedBy(view) }
            .disposedBy(view)
    }
}
