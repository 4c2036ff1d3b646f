/*
 * Client takes no id; Coach names the client whose albums to load.
 */
package com.norbevia.app.domain.structure.request

sealed class GetAlbumListRequest {
    object Client : GetAlbumListRequest()
    data class Coach(val clientId: String) : GetAlbumListRequest()
}
