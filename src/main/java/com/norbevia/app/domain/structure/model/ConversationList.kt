package com.norbevia.app.domain.structure.model

import java.util.Date

data class ConversationList(val items: List<Item>) {
    /**
     * A conversation-state broadcast edits the shown items in place.
     */
    data class Item(
        val id: String,
        val name: String,
        val avatarUrl: String?,
        var done: Boolean,
        var unread: Boolean,
        var lastDate: Date,
        var lastContent: String
    )
}
