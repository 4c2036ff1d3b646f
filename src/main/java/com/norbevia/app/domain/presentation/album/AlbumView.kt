/*
 * Declares what the single album screen gives its presenter and what it gets back.
 */
package com.norbevia.app.domain.presentation.album

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.Album
import com.norbevia.app.domain.structure.request.GetAlbumListRequest
import io.reactivex.Observable

interface AlbumView : View {
    /**
     * Used to pick the album out of each loaded list, and sent with every upload.
     */
    val albumId: String
    val albumsRequest: GetAlbumListRequest
    val reloadTrigger: Observable<Unit>

    /**
     * A picked photo as Base64 data.
     */
    val photoUploadTrigger: Observable<String>

    fun displayAlbum(album: Album)
}
