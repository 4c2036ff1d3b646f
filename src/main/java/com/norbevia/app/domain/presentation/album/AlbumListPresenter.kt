/*
 * Loads the album list on each reload and shows it. A tapped album is passed to the view along
 * with the request that fetched the list.
 */
package com.norbevia.app.domain.presentation.album

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.AlbumList
import com.norbevia.app.domain.structure.request.GetAlbumListRequest

class AlbumListPresenter(private val getAlbumListOperation: Operation<GetAlbumListRequest, AlbumList>) : Presenter<AlbumListView>() {

    override fun onSubscribed(view: AlbumListView) {
        // runWith with form, load and fullscreen set shows the loader and reports any failure.
        // albumsRequest is read again on each reload.
        view.reloadTrigger
                .flatMap { getAlbumListOperation(view.albumsRequest).runWith(view, true, true, true) }
                .subscribe(view::displayAlbums)
                .disposedBy(view)

        view.albumClickTrigger
                .subscribe { view.openAlbum(it, view.albumsRequest) }
                .disposedBy(view)
    }
}
