/*
 * A message thread: its messages plus the people taking part. Each item carries its sender's name,
 * avatar and role, and whether it is the user's own message. The content is one of a closed set of
 * kinds.
 */
package com.norbevia.app.domain.structure.model

import java.util.Date

data class MessageList(val items: List<Item>, val participants: List<Participant>) {

    /**
     * A member of the thread, marked as coach or not.
     */
    data class Participant(val name: String, val isCoach: Boolean, val avatarUrl: String?)

    data class Item(
        val id: String,
        val name: String,
        val avatarUrl: String?,
        val date: Date,
        val content: Content,
        val isCoach: Boolean,
        val isOwn: Boolean
    )

    /**
     * One subclass per kind of message, so a when over Content covers every kind.
     */
    sealed class Content {
        data class Text(val text: String) : Content()
        /**
         * An image keeps both its full URL and a smaller thumbnail URL.
         */
        data class Image(val url: String, val thumbnailUrl: String) : Content()
        data class Video(val url: String) : Content()
        data class Audio(val url: String, val duration: Int) : Content()
        data class GIF(val url: String) : Content()
        data class File(val name: String, val url: String) : Content()
    }
}
