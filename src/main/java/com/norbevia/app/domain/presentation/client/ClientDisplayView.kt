/*
 * Contract between the client screen and its presenter. The view supplies the request to load and
 * five Unit-only trigger streams. In return it receives the loaded client to display and the
 * requests for the screens it should open.
 */
package com.norbevia.app.domain.presentation.client

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.Client
import com.norbevia.app.domain.structure.request.GetAlbumListRequest
import com.norbevia.app.domain.structure.request.GetClientRequest
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import com.norbevia.app.domain.structure.request.GetProgressRequest
import io.reactivex.Observable

interface ClientDisplayView : View {
    /**
     * Read on every reload rather than once, so changing it changes what the next reload fetches.
     */
    val request: GetClientRequest

    fun displayClient(client: Client)

    /**
     * These trigger streams carry no data. The presenter pairs each click with the latest loaded
     * client to build the request to open.
     */
    val reloadTrigger: Observable<Unit>
    val progressClickTrigger: Observable<Unit>
    val metricsClickTrigger: Observable<Unit>
    val messagesClickTrigger: Observable<Unit>
    val clientActionsClickTrigger: Observable<Unit>

    fun openProgress(request: GetProgressRequest.Coach)
    fun openData(metricsRequest: GetMetricListRequest.Coach, albumsRequest: GetAlbumListRequest.Coach)
    fun openMessages(request: GetMessageListRequest.Coach)
    fun openClientActions(userID: String, userName: String)
}
