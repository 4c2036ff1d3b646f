/*
 * Reads the progress list, each item with its history of day and status records. A Coach request
 * adds that client's id through clientParameter; any other request sends none.
 */
package com.norbevia.app.data.operation.progress

import com.norbevia.app.data.api.dto.model.ProgressItemDTO
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.operation.clientParameter
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.ProgressList
import com.norbevia.app.domain.structure.request.GetProgressRequest
import io.reactivex.Observable

class GetProgress(private val client: HttpClient) : Operation<GetProgressRequest, ProgressList> {
    override fun invoke(input: GetProgressRequest): Observable<ProgressList> =
        client.get("/api/progress", clientParameter((input as? GetProgressRequest.Coach)?.clientId))
            .asObject(Array<ProgressItemDTO>::class)
            .map { items -> ProgressList(items.map { it.toItem() }) }
}
