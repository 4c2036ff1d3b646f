/*
 * Turns the chat API's message, thread-page and conversation JSON into the domain's message and
 * conversation models. MessageDTO.toItem picks one content kind for a message and works out
 * whether the message is the viewer's own. MessagePageDTO applies toItem to every message of a
 * page with the same coachThread flag. GifPageDTO and CountDTO are read as they come, and
 * GifPageDTO's next is the offset a later gif request continues from.
 */
package com.norbevia.app.data.api.dto.model

import com.norbevia.app.data.util.ApiDates
import com.norbevia.app.domain.structure.model.ConversationList
import com.norbevia.app.domain.structure.model.GifInfo
import com.norbevia.app.domain.structure.model.MessageList
import com.norbevia.app.domain.structure.model.MessageList.Content

/**
 * A message as the socket pushes it, with an optional file attachment.
 */
class MessageDTO(
    val id: Long,
    val first_name: String,
    val last_name: String,
    val avatar_url: String?,
    val created_at: String,
    val has_image: Boolean,
    val has_video: Boolean,
    val has_audio: Boolean,
    val image_url: String?,
    val duration: Int,
    val gif_url: String?,
    val mobile_body: String?,
    val participant_type: String?,
    val attachment_name: String?,
    val attachment_url: String?
) {
    /**
     * The id has the socket's form, "<id>-" for text and "<id>-content" for media. Own messages
     * are the coach's in a coach's thread and the client's in the client's.
     */
    fun toItem(coachThread: Boolean): MessageList.Item {
        // The branches are tried in order, so the first flag that is set wins: a message flagged
        // as both image and audio becomes an Image, and a gif URL counts only when no media flag
        // is set. Image, video and audio all take their URL from image_url.
        val content = when {
            has_image -> Content.Image(image_url!!, image_url)
            has_video -> Content.Video(image_url!!)
            has_audio -> Content.Audio(image_url!!, duration)
            !gif_url.isNullOrBlank() -> Content.GIF(gif_url)
            // Without a name, the file is named by the last segment of its URL, so
            // ".../docs/plan.pdf" is shown as "plan.pdf".
            attachment_url != null -> Content.File(attachment_name ?: attachment_url.substringAfterLast('/'), attachment_url)
            else -> Content.Text(mobile_body.orEmpty())
        }
        // Any participant_type other than exactly "COACH", including null, counts as the client's
        // side.
        val isCoach = participant_type == "COACH"
        return MessageList.Item(
            id = "$id-" + if (content is Content.Text) "" else "content",
            name = "$first_name $last_name",
            avatarUrl = avatar_url,
            date = ApiDates.parseDate(created_at),
            content = content,
            isCoach = isCoach,
            isOwn = isCoach == coachThread
        )
    }
}

/**
 * A page of a thread, its messages oldest first.
 */
class MessagePageDTO(val participants: List<ParticipantDTO>, val messages: List<MessageDTO>) {
    class ParticipantDTO(val name: String, val coach: Boolean, val avatar_url: String?)

    fun toMessageList(coachThread: Boolean) = MessageList(
        messages.map { it.toItem(coachThread) },
        participants.map { MessageList.Participant(it.name, it.coach, it.avatar_url) }
    )
}

class ConversationDTO(
    val id: String,
    val name: String,
    val avatar_url: String?,
    val done: Boolean,
    val unread: Boolean,
    val last_date: String,
    val last_content: String
) {
    fun toItem() = ConversationList.Item(id, name, avatar_url, done, unread, ApiDates.parseDate(last_date), last_content)
}

class GifPageDTO(val items: List<GifInfo>, val next: String)

class CountDTO(val count: Int)
