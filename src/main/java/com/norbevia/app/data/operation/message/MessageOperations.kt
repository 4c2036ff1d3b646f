/*
 * Chat operations over HttpClient: paging a thread, sending messages, searching gifs and counting
 * unread messages. Each request names the conversation through clientParameter, which the private
 * conversationId extension fills only for a Coach request. The same Coach test tells
 * MessageDTO.toItem whether it is reading a coach's thread. AddMessage builds its body inside
 * Observable.defer, so any local file is read on subscription. GetGifsList carries the previous
 * page's next offset forward only while the kind and query stay the same.
 */
package com.norbevia.app.data.operation.message

import com.norbevia.app.data.api.dto.model.CountDTO
import com.norbevia.app.data.api.dto.model.GifPageDTO
import com.norbevia.app.data.api.dto.model.MessageDTO
import com.norbevia.app.data.api.dto.model.MessagePageDTO
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.operation.clientParameter
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.GifInfo
import com.norbevia.app.domain.structure.model.GifsList
import com.norbevia.app.domain.structure.model.MessageList
import com.norbevia.app.domain.structure.model.MessageList.Content
import com.norbevia.app.domain.structure.model.Page
import com.norbevia.app.domain.structure.request.AddMessageRequest
import com.norbevia.app.domain.structure.request.AddMessageRequestFromWorkout
import com.norbevia.app.domain.structure.request.GetGifsListRequest
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.domain.structure.request.GetPageRequest
import io.reactivex.Observable
import java.io.File
import java.util.Base64

private val GetMessageListRequest.conversationId get() = (this as? GetMessageListRequest.Coach)?.conversationId

/**
 * A page of the thread: page 0 holds the newest messages, each page its messages oldest first.
 */
class GetMessageList(private val client: HttpClient)
    : Operation<GetPageRequest<GetMessageListRequest>, Page<MessageList>> {
    /**
     * The Page keeps the requested page number, so the caller can ask for pageNumber + 1 to load
     * older messages.
     */
    override fun invoke(input: GetPageRequest<GetMessageListRequest>): Observable<Page<MessageList>> =
        client.get("/api/messages", listOf("page" to input.pageNumber, "page_size" to input.pageSize) + clientParameter(input.request.conversationId))
            .asObject(MessagePageDTO::class)
            .map { Page(it.toMessageList(input.request is GetMessageListRequest.Coach), input.pageNumber) }
}

/**
 * Sends a message; image, video and audio are uploaded from a local file, or as the Base64 data
 * they carry when no such file exists.
 */
class AddMessage(private val client: HttpClient) : Operation<AddMessageRequest, List<MessageList.Item>> {
    override fun invoke(input: AddMessageRequest): Observable<List<MessageList.Item>> =
        Observable.defer {
            // Building the body can throw, for a File or for a failed read. Inside defer, that
            // becomes an error of the Observable instead of an exception thrown from invoke.
            client.post("/api/messages", body(input.content) + clientParameter(input.request.conversationId))
                .asObject(Array<MessageDTO>::class)
                .map { messages -> messages.map { it.toItem(input.request is GetMessageListRequest.Coach) } }
        }

    /**
     * Each kind sends its own keys: text sends a body and gif its URL. Image, video and audio send
     * their bytes as data, and audio adds its duration.
     */
    private fun body(content: Content): Map<String, Any> = when (content) {
        is Content.Text -> mapOf("kind" to "text", "body" to content.text)
        is Content.GIF -> mapOf("kind" to "gif", "gif_url" to content.url)
        is Content.Image -> mapOf("kind" to "image", "data" to data(content.url))
        is Content.Video -> mapOf("kind" to "video", "data" to data(content.url))
        is Content.Audio -> mapOf("kind" to "audio", "data" to data(content.url), "duration" to content.duration)
        is Content.File -> throw UnsupportedOperationException("files are not sent")
    }

    /**
     * A file at the path is read whole and encoded. Otherwise the string is sent unchanged, so
     * content that already holds Base64 passes through.
     */
    private fun data(pathOrBase64: String) =
        File(pathOrBase64).takeIf { it.isFile }?.let { Base64.getEncoder().encodeToString(it.readBytes()) } ?: pathOrBase64
}

class AddMessageFromWorkout(private val client: HttpClient) : Operation<AddMessageRequestFromWorkout, Unit> {
    override fun invoke(input: AddMessageRequestFromWorkout): Observable<Unit> = when (input) {
        is AddMessageRequestFromWorkout.Text -> client.post("/api/messages",
            mapOf("kind" to "text", "body" to input.text) + clientParameter(input.request.conversationId)).asUnit()
    }
}

/**
 * Trending gifs for a blank query, else the search; continues after previous when it was the
 * same kind and query.
 */
class GetGifsList(private val client: HttpClient) : Operation<GetGifsListRequest, GifsList> {
    override fun invoke(input: GetGifsListRequest): Observable<GifsList> {
        val query = input.query.trim()
        val type = if (query.isEmpty()) GifInfo.QueryType.TRENDING else GifInfo.QueryType.SEARCH
        // searchQuery stays null for trending, so two trending requests compare as equal.
        val searchQuery = query.takeIf { type == GifInfo.QueryType.SEARCH }
        val previous = input.previous
        // Example: a first search for "cats" after trending gets an empty offset. The next request
        // for "cats" reuses previous.next, while switching to "dogs" or to a blank query starts
        // again from an empty offset.
        val offset = if (previous.type == type && previous.searchQuery == searchQuery) previous.next else ""
        return client.get("/api/gifs", listOf("q" to query, "offset" to offset))
            .asObject(GifPageDTO::class)
            .map { GifsList(it.items, it.next, type, searchQuery) }
    }
}

/**
 * The client's count of coach messages not read yet; for a coach, the unread conversations.
 */
class GetUnreadCount(private val client: HttpClient) : Operation<GetMessageListRequest, Int> {
    override fun invoke(input: GetMessageListRequest): Observable<Int> =
        client.get("/api/messages/unread", clientParameter(input.conversationId)).asObject(CountDTO::class).map { it.count }
}
