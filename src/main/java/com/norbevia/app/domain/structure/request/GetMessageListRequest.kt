package com.norbevia.app.domain.structure.request

/**
 * The client's one thread with the coach, or a coach's conversation, whose id is its client's id.
 */
sealed class GetMessageListRequest {
    object Client : GetMessageListRequest()
    data class Coach(val conversationId: String) : GetMessageListRequest()
}
