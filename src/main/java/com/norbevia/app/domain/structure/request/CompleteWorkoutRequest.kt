/*
 * Sets one of a user's workouts as completed or not completed.
 */
package com.norbevia.app.domain.structure.request

data class CompleteWorkoutRequest(val userId: String, val workoutId: String, val completed: Boolean)
