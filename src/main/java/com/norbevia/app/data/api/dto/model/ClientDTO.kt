/*
 * Maps the API's client, group, compliance, metric and album JSON into domain models. Each
 * converter only reshapes fields. Date strings go through ApiDates: metric values use parseDay for
 * day strings, and photos use parseDate for timestamps.
 */
package com.norbevia.app.data.api.dto.model

import com.norbevia.app.data.util.ApiDates
import com.norbevia.app.domain.structure.model.Album
import com.norbevia.app.domain.structure.model.Client
import com.norbevia.app.domain.structure.model.ClientGroupList
import com.norbevia.app.domain.structure.model.ComplianceList
import com.norbevia.app.domain.structure.model.Metric

class ClientDTO(val id: String, val name: String, val avatar_url: String?, val group: String?) {
    fun toClient() = Client(id, name, avatar_url, group)
}

class ClientGroupDTO(val name: String, val clients: List<ClientDTO>) {
    fun toGroup() = ClientGroupList.Group(name, clients.map { it.toClient() })
}

class ComplianceDTO(val client: ClientDTO, val done: Int, val all: Int) {
    fun toItem() = ComplianceList.Item(client.toClient(), done, all)
}

class MetricDTO(val id: String, val name: String, val unit: String, val values: List<ValueDTO>) {
    class ValueDTO(val day: String, val value: Double)

    /**
     * Each value's day string is parsed with parseDay, and the values keep the order the server
     * sent them in.
     */
    fun toMetric() = Metric(id, name, unit, values.map { Metric.Value(ApiDates.parseDay(it.day), it.value) })
}

class AlbumDTO(val id: String, val name: String, val photos: List<PhotoDTO>) {
    class PhotoDTO(val id: String, val url: String, val created_at: String)

    fun toAlbum() = Album(id, name, photos.map { Album.Photo(it.id, it.url, ApiDates.parseDate(it.created_at)) })
}
