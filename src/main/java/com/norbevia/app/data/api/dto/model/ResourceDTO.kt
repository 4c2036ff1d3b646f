/*
 * Converts lesson and attachment list entries, a lesson's page and the app configuration from API
 * JSON into domain models. Lessons and attachments both become ResourceList.Item, so one list type
 * carries both kinds.
 */
package com.norbevia.app.data.api.dto.model

import com.norbevia.app.data.util.ApiDates
import com.norbevia.app.domain.structure.model.Configuration
import com.norbevia.app.domain.structure.model.Resource
import com.norbevia.app.domain.structure.model.ResourceList

class LessonListItemDTO(
    val id: String,
    val title: String,
    val created_at: String,
    val unread: Boolean,
    val favorite: Boolean,
    val has_attachment: Boolean
) {
    fun toResourceListItem() = ResourceList.Item(
        id = id,
        title = title,
        created = ApiDates.parseDate(created_at),
        isUnread = unread,
        hasAttachments = has_attachment,
        isFavorite = favorite
    )
}

class AttachmentListItemDTO(val id: String, val name: String, val created_at: String, val url: String) {
    /**
     * An attachment is never unread and always has an attachment. isFavorite is null because this
     * JSON carries no favourite flag for attachments.
     */
    fun toResourceListItem() = ResourceList.Item(
        id = id,
        title = name,
        created = ApiDates.parseDate(created_at),
        isUnread = false,
        hasAttachments = true,
        attachmentUrl = url,
        isFavorite = null
    )
}

class ResourceDTO(val id: String, val title: String, val body: String, val created_at: String, val attachment_url: String?) {
    fun toResource() = Resource(id, title, body, ApiDates.parseDate(created_at), attachment_url)
}

class ConfigurationDTO(val name: String, val icon_url: String?) {
    fun toConfiguration() = Configuration(name, icon_url)
}
