/*
 * Declares what the album list screen gives its presenter and what it gets back.
 */
package com.norbevia.app.domain.presentation.album

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.Album
import com.norbevia.app.domain.structure.model.AlbumList
import com.norbevia.app.domain.structure.request.GetAlbumListRequest
import io.reactivex.Observable

interface AlbumListView : View {
    /**
     * Sent with every reload, and passed along when an album is opened.
     */
    val albumsRequest: GetAlbumListRequest
    val reloadTrigger: Observable<Unit>
    val albumClickTrigger: Observable<Album>

    fun displayAlbums(albums: AlbumList)
    fun openAlbum(album: Album, request: GetAlbumListRequest)
}
