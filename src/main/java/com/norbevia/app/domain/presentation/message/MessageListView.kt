/*
 * Declares a message thread screen: the request and time zone it opens with, and streams for
 * loading, typing and sending text, media, audio and GIFs. It also declares the calls that draw
 * messages and GIFs.
 */
package com.norbevia.app.domain.presentation.message

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.Gif
import com.norbevia.app.domain.structure.model.GifInfo
import com.norbevia.app.domain.structure.model.MessageList
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.Date
import java.util.TimeZone

interface MessageListView : View {

    /**
     * Rows of the thread: a day header, messages split by sender with an avatar only for the other
     * side, and a footer with a name, a date and a coach flag.
     */
    sealed class Item {
        data class Header(val day: CalendarDay) : Item()
        data class OwnMessage(val id: String, val content: MessageList.Content) : Item()
        data class OtherMessage(val id: String, val content: MessageList.Content, val avatarUrl: String?) : Item()
        data class Footer(val name: String, val date: Date, val isCoach: Boolean) : Item()
    }

    /**
     * A recording: the file's path and its length in seconds.
     */
    data class Audio(val path: String, val duration: Int)

    val request: GetMessageListRequest
    val timezone: TimeZone

    /**
     * Star-projected, so these streams signal an event, and their values have no usable type.
     */
    val loadNewTrigger: Observable<*>
    val loadMoreTrigger: Observable<*>
    val itemClickTrigger: Observable<Item>
    val messageInputTrigger: Observable<String>
    val messageSendTrigger: Observable<*>
    val photoSendTrigger: Observable<String>
    val videoSendTrigger: Observable<String>
    val audioSendTrigger: Observable<Audio>
    val gifSendTrigger: Observable<GifInfo>
    val loadGifsTrigger: Observable<*>
    /**
     * A source of GIF search text, rather than an Observable.
     */
    val gifSearchQuerySubject: ObservableSource<String>

    fun displayItems(items: List<Item>)
    fun displayGifItems(items: List<Gif>)
    fun scrollToBottom(animated: Boolean)
    fun setName(name: String)
    fun setSendEnabled(enabled: Boolean)

    /**
     * The client's unread count, as the socket gave it, for the main screen's badge.
     */
    fun broadcastClientBadge(count: String)
}
