package com.norbevia.app.domain.structure.request

import com.norbevia.app.domain.structure.model.MessageList

/**
 * Image, video and audio content carry a local file path or Base64 data, which is uploaded.
 */
data class AddMessageRequest(val request: GetMessageListRequest, val content: MessageList.Content)
