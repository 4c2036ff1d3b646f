/*
 * Shows one album, picked by albumId out of the full album list on each reload. Picked photos are
 * uploaded to that album, and the album the upload returns is shown.
 */
package com.norbevia.app.domain.presentation.album

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.Album
import com.norbevia.app.domain.structure.model.AlbumList
import com.norbevia.app.domain.structure.request.AddPhotoRequest
import com.norbevia.app.domain.structure.request.GetAlbumListRequest
import io.reactivex.Observable

class AlbumPresenter(
        private val getAlbumListOperation: Operation<GetAlbumListRequest, AlbumList>,
        private val addPhotoOperation: Operation<AddPhotoRequest, Album>
) : Presenter<AlbumView>() {

    override fun onSubscribed(view: AlbumView) {
        // An id that matches no album shows nothing, and several matches call displayAlbum once
        // each.
        view.reloadTrigger
                .flatMap { getAlbumListOperation(view.albumsRequest).runWith(view, true, true, true) }
                .flatMap { list -> Observable.fromIterable(list.items.filter { it.id == view.albumId }) }
                .subscribe(view::displayAlbum)
                .disposedBy(view)

        // An upload failure reaches the view as a form error, with the loader but no fullscreen
        // state. The request also carries albumsRequest.
        view.photoUploadTrigger
                .flatMap { addPhotoOperation(AddPhotoRequest(view.albumId, it, view.albumsRequest)).runWith(view, form = true, load = true) }
                .subscribe(view::displayAlbum)
                .disposedBy(view)
    }
}
