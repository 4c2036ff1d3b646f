/*
 * Loads the compliance list on each reload and shows it sorted by percent, lowest first.
 */
package com.norbevia.app.domain.presentation.client

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.ComplianceList

class ClientCompliancePresenter(private val getComplianceOperation: Operation<Unit, ComplianceList>) : Presenter<ClientComplianceView>() {

    override fun onSubscribed(view: ClientComplianceView) {
        // sortedBy is stable, so entries with the same percent keep the order the operation
        // returned.
        view.reloadTrigger
                .flatMap { getComplianceOperation(Unit).runWith(view, true, true, true) }
                .map { list -> ComplianceList(list.items.sortedBy { it.percent }) }
                .subscribe(view::displayCompliance)
                .disposedBy(view)
    }
}
