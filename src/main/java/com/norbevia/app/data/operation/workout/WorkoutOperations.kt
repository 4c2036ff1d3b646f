/*
 * Workout operations: saving an exercise's performance, reading its recorded history and marking a
 * workout complete. History and completion name the client through clientParameter from userId, so
 * a blank userId sends no client_id. SavePerformance names no client.
 */
package com.norbevia.app.data.operation.workout

import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.operation.clientParameter
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.presentation.workout.ExerciseDetailView
import com.norbevia.app.domain.structure.model.TaskList.Item.Workout.PerformanceHistory
import com.norbevia.app.domain.structure.request.CompleteWorkoutRequest
import com.norbevia.app.domain.structure.request.SavePerformanceRequest
import io.reactivex.Observable

class SavePerformance(private val client: HttpClient) : Operation<SavePerformanceRequest, Unit> {
    /**
     * exercise_id and performance are sent as given, in a single POST.
     */
    override fun invoke(input: SavePerformanceRequest): Observable<Unit> =
        client.post("/api/performances", mapOf("exercise_id" to input.exercise_id, "performance" to input.performance)).asUnit()
}

/**
 * The performances recorded for the exercise, newest first; userId is empty for the client's own.
 */
class GetExerciseHistory(private val client: HttpClient)
    : Operation<ExerciseDetailView.ExerciseDetailData, List<PerformanceHistory>> {
    /**
     * History entries are parsed straight into the domain's PerformanceHistory, with no DTO in
     * between, so its field names must match the JSON.
     */
    override fun invoke(input: ExerciseDetailView.ExerciseDetailData): Observable<List<PerformanceHistory>> =
        client.get("/api/exercises/${input.exercise.id}/history", clientParameter(input.userId))
            .asObject(Array<PerformanceHistory>::class)
            .map { it.toList() }
}

class CompleteWorkout(private val client: HttpClient) : Operation<CompleteWorkoutRequest, Unit> {
    override fun invoke(input: CompleteWorkoutRequest): Observable<Unit> =
        client.put("/api/workouts/${input.workoutId}", mapOf("completed" to input.completed) + clientParameter(input.userId)).asUnit()
}
