/*
 * Declares the client group screen's streams and the calls its presenter makes.
 */
package com.norbevia.app.domain.presentation.client

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.Client
import com.norbevia.app.domain.structure.model.ClientGroupList
import com.norbevia.app.domain.structure.request.GetClientRequest
import io.reactivex.Observable

/**
 * The coach's clients in their groups.
 */
interface ClientGroupedView : View {
    val reloadTrigger: Observable<Unit>
    val clientClickTrigger: Observable<Client>

    fun displayGroups(groups: ClientGroupList)
    /**
     * Gets a request that holds only the tapped client's id.
     */
    fun openClient(request: GetClientRequest)
}
