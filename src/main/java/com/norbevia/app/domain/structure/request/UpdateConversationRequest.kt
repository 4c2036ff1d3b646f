/*
 * Sets a conversation's done and unread flags.
 */
package com.norbevia.app.domain.structure.request

data class UpdateConversationRequest(val conversationId: String, val done: Boolean, val unread: Boolean)
