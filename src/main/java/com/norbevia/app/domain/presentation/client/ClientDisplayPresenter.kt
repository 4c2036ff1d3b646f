/*
 * Loads a client and shows it, then turns the view's button clicks into navigation requests built
 * from that client. A behavior subject holds the latest loaded client. The reload stream fills
 * that subject. Each click stream reads the client from the subject with withLatestFrom. Every
 * subscription is passed to disposedBy(view) so that it is tied to the view.
 */
package com.norbevia.app.domain.presentation.client

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.Client
import com.norbevia.app.domain.structure.request.GetAlbumListRequest
import com.norbevia.app.domain.structure.request.GetClientRequest
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import com.norbevia.app.domain.structure.request.GetProgressRequest
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.BehaviorSubject

class ClientDisplayPresenter(private val getClientOperation: Operation<GetClientRequest, Client>) : Presenter<ClientDisplayView>() {

    override fun onSubscribed(view: ClientDisplayView) {
        //Client
        val clientSubject = BehaviorSubject.create<Client>()
        // The subject keeps the most recent client and hands it to displayClient. It is also what
        // the click chains below read, so any click that arrives before the first client has
        // loaded is dropped by withLatestFrom.
        clientSubject
                .subscribe(view::displayClient)
                .disposedBy(view)

        view.reloadTrigger
                .flatMap {
                    // view.request is read again on every reload, so each reload uses the request
                    // the view holds at that moment. flatMap does not cancel earlier calls, so
                    // overlapping reloads all deliver, and the one that finishes last is
                    // displayed.
                    getClientOperation
                            .invoke(view.request)
                            .runWith(view, true, true, true)
                }
                .subscribe(
                        clientSubject::onNext
                )
                .disposedBy(view)

        //Progress
        view.progressClickTrigger
                .withLatestFrom(clientSubject) { _, client -> client }
                .map { GetProgressRequest.Coach(it.id) }
                .subscribe(view::openProgress)
                .disposedBy(view)

        //Metrics
        view.metricsClickTrigger
                .withLatestFrom(clientSubject) { _, client -> client }
                .map { Pair(GetMetricListRequest.Coach(it.id), GetAlbumListRequest.Coach(it.id)) }
                .subscribe {
                    // The metric and album requests are built from the same client id, so both
                    // screens open for one client.
                    view.openData(it.first, it.second)
                }
                .disposedBy(view)

        //Messages
        view.messagesClickTrigger
                .withLatestFrom(clientSubject) { _, client -> client }
                .map { GetMessageListRequest.Coach(it.id) }
                .subscribe(view::openMessages)
                .disposedBy(view)

        //Client actions
        view.clientActionsClickTrigger
                .withLatestFrom(clientSubject) { _, client -> client }
                .map { Pair(it.id, it.name) }
                .subscribe {
                    // Passes the id and name of the latest loaded client, not of whatever client
                    // was on screen when the click was made.
                    view.openClientActions(it.first, it.second)
                }
                .disposedBy(view)
    }

}
