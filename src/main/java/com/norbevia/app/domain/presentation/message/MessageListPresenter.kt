/*
 * Drives a chat thread screen. It loads message pages on request, keeps them in one shared subject
 * sorted by page number, and turns them into view rows with day headers and sender footers. It
 * also sends text and media messages, merges live messages from a socket channel, and loads gif
 * results that it packs into rows of three. Sending and loading older pages do nothing until the
 * first page has arrived. Most subscriptions end when the view is disposed.
 */
package com.norbevia.app.domain.presentation.message

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.extension.threadWith
import com.norbevia.app.domain.logic.opener.AttachmentOpener
import com.norbevia.app.domain.presentation.socket.SocketPresenter
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.Gif
import com.norbevia.app.domain.structure.model.GifInfo
import com.norbevia.app.domain.structure.model.GifsList
import com.norbevia.app.domain.structure.model.MessageList
import com.norbevia.app.domain.structure.model.Page
import com.norbevia.app.domain.structure.model.TimeZones
import com.norbevia.app.domain.structure.request.AddMessageRequest
import com.norbevia.app.domain.structure.request.GetGifsListRequest
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.domain.structure.request.GetPageRequest
import com.vinted.actioncable.client.kotlin.Channel
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Each operation is called as a function and returns an Observable. Its results are routed through
 * runWith so the view can show progress and errors.
 */
class MessageListPresenter(
    private val attachmentOpener: AttachmentOpener,

    private val getMessageListOperation: Operation<GetPageRequest<GetMessageListRequest>, Page<MessageList>>,
    private val addMessageOperation: Operation<AddMessageRequest, List<MessageList.Item>>,
    internal val getGifsListOperation: Operation<GetGifsListRequest, GifsList>
) : Presenter<MessageListView>() {

    override fun onSubscribed(view: MessageListView) {

        // This is the shared state for the screen. It is ordered by ascending pageNumber, so index
        // 0 is page 0 with the newest messages, and last() is the oldest page loaded. It starts
        // empty, and every send and load-more path waits until it holds at least one page.
        val pagesSubject = BehaviorSubject.createDefault(emptyList<Page<MessageList>>())
        // All five send triggers feed this subject, so every kind of message goes through the same
        // add operation and merge.
        val addMessagesSubject = BehaviorSubject.create<AddMessageRequest>()

        // Requests
        val requestSubject = BehaviorSubject.create<GetPageRequest<GetMessageListRequest>>()
        // Read once here to pick the socket channel id. Other requests read view.request again
        // each time they are built.
        val request = view.request

        // Gif
        val gifsListSubject = BehaviorSubject.createDefault(GifsList(emptyList(), ""))
        // Holds the gif rows shown so far. Later loads either extend these rows or replace them.
        val gifItemsSubject = BehaviorSubject.createDefault(listOf<Gif>())
        val gifItems = gifItemsSubject.map { it.toList() }

        // The default empty list means the view gets an empty gif list as soon as it subscribes.
        gifItems.subscribe(view::displayGifItems).disposedBy(view)

        // distinctUntilChanged skips redisplaying and rescrolling when a page update yields the
        // same view items. Page 0 holds the newest messages, so the oldest page comes first.
        val items = pagesSubject
            .map { pages -> pages.asReversed().flatMap { it.content.items } }
            .map { listToItems(it, view.timezone) }
            .distinctUntilChanged()

        // Every distinct item list is displayed, with a scroll to the bottom requested just before
        // it.
        items.threadWith(view)
            .doOnNext { view.scrollToBottom(true) }
            .subscribe(view::displayItems)
            .disposedBy(view)

        // take(1) limits this extra scroll to the first non-empty list.
        items
            .filter { it.isNotEmpty() }
            .take(1)
            // Scroll to bottom when the list is initially loaded
            .subscribe { view.scrollToBottom(true) }
            .disposedBy(view)


        // flatMap lets several sends run at the same time. Each result is merged into whatever
        // pages exist when it arrives, not when it was sent.
        addMessagesSubject
            .flatMap {
                // The operation's returned items are merged by addMessages below.
                addMessageOperation(it).runWith(view, true, true, true)
            }
            .withLatestFrom(pagesSubject) { messages, pages ->
                addMessages(messages, pages)
            }
            .doOnNext {
                // Called after the merged pages are built and before they are published, so the
                // list scrolls to the new messages.
                view.scrollToBottom(true)
                view.setLoading(false)
            }
            .subscribe(pagesSubject::onNext)

        // Pairing with the current pages lets the third runWith flag be true only while nothing
        // has loaded yet. The page is merged into the pages as they are when it arrives.
        requestSubject
            .withLatestFrom(pagesSubject) { pageRequest, pages ->
                getMessageListOperation(pageRequest)
                    .runWith(view, true, pages.isEmpty(), true)
                    .map { page -> page to pages }
            }
            .flatMap { it }
            .map { (page, _) ->
                val participant = page.content.participants.find { !it.isCoach }
                // The title comes from the first participant who is not a coach. If there is none,
                // the name shown stays as it was.
                if (participant != null) {
                    view.setName(participant.name)
                }
                // Pages with the same number are replaced, so reloading page 0 refreshes it
                // instead of adding a copy. For example, pages [0, 1] plus a new page 0 becomes
                // [1, new 0], which is then sorted to [new 0, 1].
                pagesSubject.value!!.filter { it.pageNumber != page.pageNumber }.toMutableList().apply {
                    add(page)
                }.sortedBy { it.pageNumber }
            }
            .subscribe(pagesSubject)

        // Load more pages
        view.loadNewTrigger
            .map { GetPageRequest(view.request, 0, PAGE_SIZE) }
            .subscribe(requestSubject)

        // Asks for the page after the oldest one loaded. With pages 0 and 1 loaded, it requests
        // page 2. Triggers fire nothing before the first page arrives.
        view.loadMoreTrigger
            .withLatestFrom(pagesSubject) { _, pages -> pages }
            .filter { it.isNotEmpty() }
            .map { pages -> GetPageRequest(view.request, pages.last().pageNumber + 1, PAGE_SIZE) }
            .subscribe(requestSubject)

        // Only message rows with non-text content open an attachment. Headers, footers and text
        // messages are dropped.
        view.itemClickTrigger
            .flatMap { item ->
                when (item) {
                    is MessageListView.Item.OwnMessage -> Observable.just(item.content)
                    is MessageListView.Item.OtherMessage -> Observable.just(item.content)
                    else -> Observable.empty<MessageList.Content>()
                }
            }
            .flatMap { content ->
                if (content is MessageList.Content.Text) Observable.empty<MessageList.Content>()
                else Observable.just(content)
            }
            .subscribe(
                attachmentOpener::open
            )
            .disposedBy(view)

        // The send button follows the input text, so only text with at least one non-whitespace
        // character can be sent.
        view.messageInputTrigger
            .map { it.isNotBlank() }
            .subscribe(view::setSendEnabled)
            .disposedBy(view)

        // Send message
        val sendMessage = view.messageSendTrigger.withLatestFrom(view.messageInputTrigger) { _, text -> text }

        // The text is the latest value of the input trigger when send fires. Because of
        // withLatestFrom, send events before the first non-empty pages emission are dropped.
        sendMessage
            .withLatestFrom(pagesSubject.filter { it.isNotEmpty() })
            .map { (text, _) -> AddMessageRequest(view.request, MessageList.Content.Text(text)) }
            .subscribe(addMessagesSubject)

        // The same local path fills both fields of the image content.
        view.photoSendTrigger
            .withLatestFrom(pagesSubject.filter { it.isNotEmpty() })
            .map { (path, _) -> AddMessageRequest(view.request, MessageList.Content.Image(path, path)) }
            .subscribe(addMessagesSubject)

        // A video message is built from the local path alone.
        view.videoSendTrigger
            .withLatestFrom(pagesSubject.filter { it.isNotEmpty() })
            .map { (path, _) -> AddMessageRequest(view.request, MessageList.Content.Video(path)) }
            .subscribe(addMessagesSubject)

        // An audio message carries both its path and its duration.
        view.audioSendTrigger
            .withLatestFrom(pagesSubject.filter { it.isNotEmpty() })
            .map { (audio, _) ->
                AddMessageRequest(view.request, MessageList.Content.Audio(audio.path, audio.duration))
            }
            .subscribe(addMessagesSubject)

        // A gif message is sent by its URL only.
        view.gifSendTrigger
            .withLatestFrom(pagesSubject.filter { it.isNotEmpty() })
            .map { (gif, _) -> AddMessageRequest(view.request, MessageList.Content.GIF(gif.url)) }
            .subscribe(addMessagesSubject)


        //web socket
        val id = when (val messageRequest = request) {
            is GetMessageListRequest.Client -> "CLIENT"
            is GetMessageListRequest.Coach -> messageRequest.conversationId
        }

        // Client threads share the fixed id CLIENT, while coach threads use their conversation id.
        // That id is also passed to messageToItem to decide ownership.
        SocketPresenter.consumer.subscriptions.create(
            Channel(
                "MessageThreadChannel",
                mapOf("id" to id)
            )
        ).apply {
            // Ties the channel subscription to the view's lifetime, so the subscription is removed
            // from the shared consumer when the view is disposed.
            Disposables.fromAction { SocketPresenter.consumer.subscriptions.remove(this) }.disposedBy(view)

            // The payload is cast to a string-keyed map. An action other than new_message leaves
            // messageItem null, so neither the list nor the badge changes.
            onReceived = { data ->

                val map = data as Map<String, Any>
                val action = map["action"] as String

                var messageItem: MessageList.Item? = null

                if (action == "new_message") {

                    // Casts throw if the payload lacks the expected keys or types.
                    val message = map["message"] as Map<String, Any>

                    messageItem = messageToItem(message, id)

                    val messages = arrayOf(messageItem)
                    // Live messages are ignored until a page has loaded.
                    val pages = pagesSubject.value?.toMutableList()
                    // The item is appended to page 0, which the view shows last, so it appears at
                    // the bottom. distinct drops it if an equal item is already there, such as one
                    // added from a send response.
                    if (pages != null && pages.isNotEmpty()) {
                        pages[0]?.let {
                            pages[0] = it.copy(
                                content = it.content.copy(
                                    items = it.content.items.toMutableList().apply {
                                        addAll(messages)
                                    }.distinct().toList()
                                )
                            )
                        }
                        pagesSubject.onNext(pages)
                    }
                }
                if (id == "CLIENT") {
                    // The badge is only broadcast on client threads, for new messages not sent by
                    // the client.
                    messageItem?.let {
                        if (!it.isOwn) {
                            // The key is read exactly as spelled. Its number arrives as a Double
                            // and is truncated to an Int.
                            val badgeCount = (map["badgetCount"] as Double).toInt()
                            view.broadcastClientBadge(badgeCount.toString())
                        }
                    }
                }
            }
        }

        // Load gifs
        view.loadGifsTrigger
            .withLatestFrom(gifsListSubject, view.gifSearchQuerySubject) { _, gifsList, query -> gifsList to query }
            .flatMap { pair ->
                getGifsListOperation(GetGifsListRequest(pair.second, pair.first))
                    .doOnNext { gifsListSubject.onNext(it) }
                    .map { it to pair.first }
            }
            .withLatestFrom(gifItemsSubject) { pair, items ->
                val result = ArrayList<Gif>()
                // Keep the already displayed gifs while paging through the same trending or search results
                if (pair.first.type == GifInfo.QueryType.TRENDING && pair.second.type == GifInfo.QueryType.TRENDING
                    || pair.first.type == GifInfo.QueryType.SEARCH && pair.second.type == GifInfo.QueryType.SEARCH
                    && pair.first.searchQuery == pair.second.searchQuery
                ) {
                    // Here pair.first is the newly loaded list and pair.second is the list it was
                    // requested from. Any other combination replaces the rows shown so far.
                    result.addAll(items)
                }
                // New results are packed into rows and appended after any kept rows.
                result.addAll(sortGifItemsForDisplaying(pair.first.items))
                result
            }
            .subscribe(gifItemsSubject)
    }

    /**
     * Greedily builds rows of three while more than three gifs remain. The one to three left over
     * form the final row. With 8 gifs, that gives rows of 3, 3 and 2. With 6 gifs, it gives rows
     * of 3 and 3.
     */
    private fun sortGifItemsForDisplaying(itemsList: List<GifInfo>): List<Gif> {
        val resultList = ArrayList<Gif>()
        val itemsMutable = itemsList.toMutableList()
        while (itemsMutable.size > 3) {
            val item = getThreeBestItemsForRow(itemsMutable)
            resultList.add(item)
            for (gif in item.gifsInfo) {
                // remove deletes the first equal element, so each chosen gif leaves the pool once.
                itemsMutable.remove(gif)
            }
        }
        if (!itemsMutable.isEmpty()) resultList.add(Gif.GifItem(itemsMutable))
        return resultList
    }

    /**
     * Always takes the first two gifs, then picks a third from index 2 on whose width-to-height
     * ratio brings the row's total closest to 3. For example, with ratios 1.5, 1.0, 0.4, 0.6 and
     * 1.2, the sums are 2.9, 3.1 and 3.7. The first gap of 0.1 is kept because a tie does not
     * replace it, so index 2 is chosen.
     */
    private fun getThreeBestItemsForRow(itemsList: List<GifInfo>): Gif.GifItem {
        val itemsRatio = Array(itemsList.size, { 0.0f })
        for ((index, gif) in itemsList.withIndex()) {
            itemsRatio[index] = gif.width.toFloat() / gif.height.toFloat()
        }
        var index = 0
        // Starting far above any real gap means the first candidate is taken. Callers pass more
        // than three items, so index ends at 2 or later.
        var diff = 100f
        for (j in 2 until itemsList.size) {
            val newDiff = 3 - (itemsRatio[0] + itemsRatio[1] + itemsRatio[j])
            if (Math.abs(newDiff) < diff) {
                diff = Math.abs(newDiff)
                index = j
            }
        }
        return Gif.GifItem(listOf(itemsList[0], itemsList[1], itemsList[index]))
    }

    /**
     * Builds the view rows in order. A header is added whenever the calendar day, in the view's
     * timezone, differs from the previous item's. Own messages are plain rows. For other messages,
     * isLastOfGroup is true when the next item has the same name on the same day. That hides the
     * avatar and the footer. For example, A, A, B on one day gives: header, A without avatar, A
     * with avatar and footer, B with avatar and footer.
     */
    private fun listToItems(
        items: List<MessageList.Item>,
        timeZone: TimeZone
    ): List<MessageListView.Item> {

        val result = mutableListOf<MessageListView.Item>()

        items.forEachIndexed { index, item ->
            val previous = items.getOrNull(index - 1)
            val next = items.getOrNull(index + 1)

            val day = CalendarDay(instant = item.date, timezone = timeZone)
            if (previous == null || CalendarDay(previous.date, timeZone) != day) {
                result.add(MessageListView.Item.Header(day))
            }

            when {
                item.isOwn -> result.add(MessageListView.Item.OwnMessage(item.id, item.content))
                else -> {
                    val isLastOfGroup = next != null && next.name == item.name && CalendarDay(next.date, timeZone) == day
                    result.add(
                        MessageListView.Item.OtherMessage(
                            id = item.id,
                            content = item.content,
                            avatarUrl = item.avatarUrl.takeUnless { isLastOfGroup }
                        )
                    )
                    if (!isLastOfGroup) {
                        result.add(MessageListView.Item.Footer(item.name, item.date, item.isCoach))
                    }
                }
            }
        }
        return result
    }

    /**
     * Callers only reach this after pages holds at least one page, because every send waits on a
     * non-empty pages emission.
     */
    private fun addMessages(
        messages: List<MessageList.Item>,
        pages: List<Page<MessageList>>
    ): List<Page<MessageList>> {
        // The pages list must not be empty. New messages are appended to the items of the first
        // page, once each.
        val newPages = pages.toMutableList()
        newPages[0] = newPages[0].let {
            it.copy(
                content = it.content.copy(
                    items = it.content.items.toMutableList().apply {
                        addAll(messages)
                    }.distinct()
                )
            )
        }
        return newPages
    }

    /**
     * Builds the id as the numeric id plus a dash. Media messages add the word content, so text
     * ids end with the dash. Only the first 23 characters of created_at, which carry milliseconds,
     * are parsed, and they are read as UTC.
     */
    private fun messageToItem(message: Map<String, Any>, threadId: String): MessageList.Item {
        var id = (((message["id"] as Double).toInt().toString()) + "-")
        val name = "${message["first_name"] as String} ${message["last_name"] as String}"
        val avatarUrl = message["avatar_url"] as String
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        formatter.timeZone = TimeZones.UTC

        val date =
            formatter.parse(((message["created_at"] as String).substring(0, 23)) + "Z")
        val content: MessageList.Content
        // The flags are checked in order: image, video, audio, then a non-blank gif_url. Anything
        // else is text. All three media kinds take their URL from image_url.
        when {

            message["has_image"] as Boolean -> {
                content = MessageList.Content.Image(message["image_url"] as String, message["image_url"] as String)
                id += "content"
            }

            message["has_video"] as Boolean -> {
                content = MessageList.Content.Video(message["image_url"] as String)
                id += "content"
            }

            message["has_audio"] as Boolean -> {
                content = MessageList.Content.Audio(
                    duration = (message["duration"] as Double).toInt(),
                    url = message["image_url"] as String
                )
                id += "content"
            }
            (message["gif_url"] as String?).isNullOrBlank().not() -> {
                content = MessageList.Content.GIF(message["gif_url"] as String)
                id += "content"
            }
            else -> {
                content = MessageList.Content.Text(message["mobile_body"] as String)
            }
        }
        val isCoach = (message["participant_type"] == "COACH")
        // On the client thread, a message is one's own when the sender is not a coach. On a coach
        // thread, it is one's own when the sender is a coach.
        val isOwn = if (threadId == "CLIENT") !isCoach else isCoach
        return MessageList.Item(
            id = id,
            name = name,
            avatarUrl = avatarUrl,
            date = date,
            content = content,
            isCoach = isCoach,
            isOwn = isOwn
        )
    }

    companion object {
        /**
         * Number of messages asked for in every page request, for both new and older pages.
         */
        const val PAGE_SIZE = 16
    }
}
