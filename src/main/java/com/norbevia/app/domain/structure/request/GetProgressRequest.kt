/*
 * Client takes no id; Coach names the client whose progress to load.
 */
package com.norbevia.app.domain.structure.request

sealed class GetProgressRequest {
    object Client : GetProgressRequest()
    data class Coach(val clientId: String) : GetProgressRequest()
}
