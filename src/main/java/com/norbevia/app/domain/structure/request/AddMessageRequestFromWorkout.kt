/*
 * A text message sent from a workout into the thread named by request.
 */
package com.norbevia.app.domain.structure.request

sealed class AddMessageRequestFromWorkout {
    data class Text(val request: GetMessageListRequest, val text: String) : AddMessageRequestFromWorkout()
}
