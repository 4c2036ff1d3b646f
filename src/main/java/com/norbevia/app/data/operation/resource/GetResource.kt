package com.norbevia.app.data.operation.resource

import com.norbevia.app.data.api.dto.model.ResourceDTO
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.util.ApiDates
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.Resource
import com.norbevia.app.domain.structure.request.GetResourceRequest
import io.reactivex.Observable

/**
 * A lesson's page; the server marks it read, and done on the day it was given for.
 */
class GetResource(private val client: HttpClient) : Operation<GetResourceRequest, Resource> {
    override fun invoke(input: GetResourceRequest): Observable<Resource> =
        client.get("/api/lessons/${input.lessonId}", listOf("day" to ApiDates.formatDay(CalendarDay(input.pageDate))))
            .asObject(ResourceDTO::class)
            .map { it.toResource() }
}
