/*
 * Loads the coach's client groups on each reload. A tapped client becomes a request for that
 * client's id, which the view opens.
 */
package com.norbevia.app.domain.presentation.client

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.ClientGroupList
import com.norbevia.app.domain.structure.request.GetClientRequest

class ClientGroupedPresenter(private val getClientGroupListOperation: Operation<Unit, ClientGroupList>) : Presenter<ClientGroupedView>() {

    override fun onSubscribed(view: ClientGroupedView) {
        // The loader and fullscreen state are shown, and any failure reaches handleError while the
        // chain waits for the next reload.
        view.reloadTrigger
                .flatMap { getClientGroupListOperation(Unit).runWith(view, true, true, true) }
                .subscribe(view::displayGroups)
                .disposedBy(view)

        view.clientClickTrigger
                .map { GetClientRequest(it.id) }
                .subscribe(view::openClient)
                .disposedBy(view)
    }
}
