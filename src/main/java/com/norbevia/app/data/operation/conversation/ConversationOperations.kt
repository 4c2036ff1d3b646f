/*
 * Lists conversations and changes one conversation's done and unread flags, answering that
 * conversation as the server returns it after the change.
 */
package com.norbevia.app.data.operation.conversation

import com.norbevia.app.data.api.dto.model.ConversationDTO
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.ConversationList
import com.norbevia.app.domain.structure.request.UpdateConversationRequest
import io.reactivex.Observable

class GetConversationList(private val client: HttpClient) : Operation<Unit, ConversationList> {
    override fun invoke(input: Unit): Observable<ConversationList> =
        client.get("/api/conversations").asObject(Array<ConversationDTO>::class).map { items -> ConversationList(items.map { it.toItem() }) }
}

class UpdateConversation(private val client: HttpClient) : Operation<UpdateConversationRequest, ConversationList.Item> {
    /**
     * Both flags are always sent, so the caller must pass the current value of the flag it does
     * not mean to change.
     */
    override fun invoke(input: UpdateConversationRequest): Observable<ConversationList.Item> =
        client.put("/api/conversations/${input.conversationId}", mapOf("done" to input.done, "unread" to input.unread))
            .asObject(ConversationDTO::class)
            .map { it.toItem() }
}
