package com.norbevia.app.data.operation

/**
 * The query parameter, or body entry, naming the client a coach's request is about; a client's
 * own request names none. A conversation's id is its client's id.
 */
internal fun clientParameter(clientId: String?) = listOfNotNull(clientId?.takeIf { it.isNotBlank() }?.let { "client_id" to it })
