/*
 * Reads a single client, the client groups and the compliance list. Each operation fetches its
 * path, parses the JSON object or array through HttpClient and maps every DTO to its domain model,
 * keeping the server's order.
 */
package com.norbevia.app.data.operation.client

import com.norbevia.app.data.api.dto.model.ClientDTO
import com.norbevia.app.data.api.dto.model.ClientGroupDTO
import com.norbevia.app.data.api.dto.model.ComplianceDTO
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.Client
import com.norbevia.app.domain.structure.model.ClientGroupList
import com.norbevia.app.domain.structure.model.ComplianceList
import com.norbevia.app.domain.structure.request.GetClientRequest
import io.reactivex.Observable

class GetClient(private val client: HttpClient) : Operation<GetClientRequest, Client> {
    /**
     * The client id goes into the path as given, without encoding.
     */
    override fun invoke(input: GetClientRequest): Observable<Client> =
        client.get("/api/clients/${input.clientId}").asObject(ClientDTO::class).map { it.toClient() }
}

class GetClientGroupList(private val client: HttpClient) : Operation<Unit, ClientGroupList> {
    /**
     * The answer is read as Array<ClientGroupDTO> because a class literal cannot carry a List's
     * element type.
     */
    override fun invoke(input: Unit): Observable<ClientGroupList> =
        client.get("/api/client_groups").asObject(Array<ClientGroupDTO>::class).map { groups -> ClientGroupList(groups.map { it.toGroup() }) }
}

class GetCompliance(private val client: HttpClient) : Operation<Unit, ComplianceList> {
    override fun invoke(input: Unit): Observable<ComplianceList> =
        client.get("/api/compliance").asObject(Array<ComplianceDTO>::class).map { items -> ComplianceList(items.map { it.toItem() }) }
}
