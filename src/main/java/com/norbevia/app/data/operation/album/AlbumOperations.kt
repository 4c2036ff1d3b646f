/*
 * Reads albums and adds photos. The private clientId extension gives an id only for a Coach
 * request, so clientParameter adds client_id for a coach and nothing for a client.
 */
package com.norbevia.app.data.operation.album

import com.norbevia.app.data.api.dto.model.AlbumDTO
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.operation.clientParameter
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.Album
import com.norbevia.app.domain.structure.model.AlbumList
import com.norbevia.app.domain.structure.request.AddPhotoRequest
import com.norbevia.app.domain.structure.request.GetAlbumListRequest
import io.reactivex.Observable

private val GetAlbumListRequest.clientId get() = (this as? GetAlbumListRequest.Coach)?.clientId

class GetAlbumList(private val client: HttpClient) : Operation<GetAlbumListRequest, AlbumList> {
    override fun invoke(input: GetAlbumListRequest): Observable<AlbumList> =
        client.get("/api/albums", clientParameter(input.clientId))
            .asObject(Array<AlbumDTO>::class)
            .map { albums -> AlbumList(albums.map { it.toAlbum() }) }
}

/**
 * Uploads the Base64 JPEG into the album and answers the album as it now is.
 */
class AddPhoto(private val client: HttpClient) : Operation<AddPhotoRequest, Album> {
    /**
     * Adding a list of pairs to a Map puts each pair in as an entry, so when clientParameter
     * yields client_id the body carries it next to the image.
     */
    override fun invoke(input: AddPhotoRequest): Observable<Album> =
        client.post("/api/albums/${input.albumId}/photos", mapOf("image" to input.image) + clientParameter(input.origin.clientId))
            .asObject(AlbumDTO::class)
            .map { it.toAlbum() }
}
