/*
 * Fetches a resource list from the endpoint chosen by the request type, decodes the JSON array
 * into DTOs, turns each DTO into a list item and wraps the items in a ResourceList.
 */
package com.norbevia.app.data.operation.resource

import com.norbevia.app.data.api.dto.model.AttachmentListItemDTO
import com.norbevia.app.data.api.dto.model.LessonListItemDTO
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.ResourceList
import com.norbevia.app.domain.structure.request.GetResourceListRequest
import io.reactivex.Observable

class GetResourceList(private val client: HttpClient)
    : Operation<GetResourceListRequest, ResourceList> {

    override fun invoke(input: GetResourceListRequest): Observable<ResourceList> {
        // Both lesson types call the same endpoint. The favorite variant filters on the favorite
        // flag after decoding, so 5 lessons with 2 favorites give 2 items. The when is exhaustive
        // over Type, so any new type needs its own branch here.
        return when (input.type) {
            GetResourceListRequest.Type.LESSONS -> client.get("/api/old/lessons")
                .asObject(Array<LessonListItemDTO>::class)
                .map { lessons -> lessons.map { it.toResourceListItem() } }
            GetResourceListRequest.Type.LESSONS_FAVORITE -> client.get("/api/old/lessons")
                .asObject(Array<LessonListItemDTO>::class)
                .map { lessons -> lessons.filter { it.favorite }.map { it.toResourceListItem() } }
            GetResourceListRequest.Type.OTHER -> client.get("/api/old/resources/other")
                .asObject(Array<AttachmentListItemDTO>::class)
                .map { attachments -> attachments.map { it.toResourceListItem() } }
        }.map { ResourceList(it) }
    }

}
