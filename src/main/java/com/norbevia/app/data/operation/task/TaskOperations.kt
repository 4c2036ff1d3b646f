/*
 * Reads the app configuration and a day's task list, and sends task status changes. GetTaskList
 * asks for a single day, formatted with ApiDates, and lets each TaskDTO choose its own item kind.
 */
package com.norbevia.app.data.operation.task

import com.norbevia.app.data.api.dto.model.ConfigurationDTO
import com.norbevia.app.data.api.dto.model.TaskDTO
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.operation.clientParameter
import com.norbevia.app.data.util.ApiDates
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.Configuration
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.request.GetTaskListRequest
import com.norbevia.app.domain.structure.request.UpdateTaskRequest
import io.reactivex.Observable

class GetConfiguration(private val client: HttpClient) : Operation<Unit, Configuration> {
    override fun invoke(input: Unit): Observable<Configuration> =
        client.get("/api/configuration").asObject(ConfigurationDTO::class).map { it.toConfiguration() }
}

/**
 * The tasks, workouts and lessons of a day: the client's own, or for a coach that client's.
 */
class GetTaskList(private val client: HttpClient) : Operation<GetTaskListRequest, TaskList> {
    override fun invoke(input: GetTaskListRequest): Observable<TaskList> {
        val clientId = (input as? GetTaskListRequest.Coach)?.clientId
        // The day parameter comes first, followed by client_id only for a Coach request.
        return client.get("/api/tasks", listOf("day" to ApiDates.formatDay(input.day)) + clientParameter(clientId))
            .asObject(Array<TaskDTO>::class)
            .map { tasks -> TaskList(tasks.map { it.toItem() }) }
    }
}

class UpdateTask(private val client: HttpClient) : Operation<UpdateTaskRequest, Unit> {
    /**
     * Only the Client request is handled: every item's answer id and status go in one PUT. An
     * empty list still sends the request, with no items.
     */
    override fun invoke(input: UpdateTaskRequest): Observable<Unit> = when (input) {
        is UpdateTaskRequest.Client -> client.put("/api/tasks", mapOf(
            "items" to input.items.map { mapOf("answer_id" to it.answerId, "status" to it.status) }
        )).asUnit()
    }
}
