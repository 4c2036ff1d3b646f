/*
 * Loads a client's task list for each day the view picks, using the coach's request, and shows it.
 */
package com.norbevia.app.domain.presentation.client

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.request.GetTaskListRequest

class ClientActionsPresenter(private val getTaskListOperation: Operation<GetTaskListRequest, TaskList>) : Presenter<ClientActionsView>() {

    override fun onSubscribed(view: ClientActionsView) {
        // switchMap drops a pending load when another day arrives, so only the last day's list is
        // shown.
        view.dayTrigger
                .switchMap { getTaskListOperation(GetTaskListRequest.Coach(view.clientId, it)).runWith(view, true, true, true) }
                .subscribe(view::displayItems)
                .disposedBy(view)
    }
}
