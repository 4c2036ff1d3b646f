/*
 * Immutable list of entries, each with an id, title, creation date and status flags.
 */
package com.norbevia.app.domain.structure.model

import java.util.Date

data class ResourceList(val items: List<Item>) {

    /**
     * isFavorite is nullable but must be passed; attachmentUrl defaults to null.
     */
    data class Item(
        val id: String,
        val title: String,
        val created: Date,
        val isUnread: Boolean,
        val hasAttachments: Boolean,
        val attachmentUrl: String? = null,
        val isFavorite: Boolean?
    )
}
