package com.norbevia.app.jobs

import com.norbevia.app.data.operation.message.AddMessage
import com.norbevia.app.data.operation.message.GetGifsList
import com.norbevia.app.data.operation.message.GetMessageList
import com.norbevia.app.domain.logic.opener.AttachmentOpener
import com.norbevia.app.domain.logic.opener.FileOpener
import com.norbevia.app.domain.presentation.message.MessageListPresenter
import com.norbevia.app.domain.presentation.message.MessageListView
import com.norbevia.app.domain.presentation.message.MessageListView.Item
import com.norbevia.app.domain.structure.model.Gif
import com.norbevia.app.domain.structure.model.MessageList
import com.norbevia.app.domain.structure.request.AddMessageRequest
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.support.Backend
import com.norbevia.app.support.FakeView
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.TimeZone

class MessageJobsTest {

    private val backend = Backend()

    @After
    fun stop() = backend.server.stop()

    private val files = FakeView(Files::class)

    private fun thread(http: com.norbevia.app.data.api.http.HttpClient, request: GetMessageListRequest) =
            FakeView(MessageListView::class, "request" to request, "timezone" to TimeZone.getDefault(),
                    "gifSearchQuerySubject" to BehaviorSubject.createDefault("")).also {
                MessageListPresenter(AttachmentOpener(files.view), GetMessageList(http), AddMessage(http), GetGifsList(http)).subscribe(it.view)
            }

    @Suppress("UNCHECKED_CAST")
    private fun FakeView<MessageListView>.messages(match: (List<Item>) -> Boolean) =
            await("displayItems") { match(it[0] as List<Item>) }[0] as List<Item>

    private fun List<Item>.contents() = mapNotNull { (it as? Item.OwnMessage)?.content ?: (it as? Item.OtherMessage)?.content }

    @Test
    fun `the thread pages back, and sent text, photos and gifs arrive on the socket`() {
        val (http, _) = backend.signIn()
        val fake = thread(http, GetMessageListRequest.Client)
        fake.emit("loadNewTrigger")
        assertEquals(16, fake.messages { it.contents().size == 16 }.contents().size)
        fake.emit("loadMoreTrigger")
        fake.messages { it.contents().size == 32 }

        fake.emit("messageInputTrigger", "See you Friday")
        fake.emit("messageSendTrigger")
        val sent = fake.messages { it.contents().size == 33 }.last() as Item.OwnMessage
        assertEquals(MessageList.Content.Text("See you Friday"), sent.content)
        assertTrue(sent.id.endsWith("-"))

        fake.emit("photoSendTrigger", java.util.Base64.getEncoder().encodeToString(byteArrayOf(-1, -40, -1, -32)))
        assertTrue(fake.messages { it.contents().size == 34 }.contents().last() is MessageList.Content.Image)

        fake.emit("loadGifsTrigger")
        val gif = (fake.await("displayGifItems") { (it[0] as List<*>).isNotEmpty() }[0] as List<*>).first() as Gif.GifItem
        fake.emit("gifSendTrigger", gif.gifsInfo.first())
        assertEquals(MessageList.Content.GIF(gif.gifsInfo.first().url), fake.messages { it.contents().size == 35 }.contents().last())
    }

    @Test
    fun `a coach's reply reaches the client with the badge count, and attachments open`() {
        val (coach, _) = backend.signIn(Backend.COACH)
        val (http, session) = backend.signIn()
        val fake = thread(http, GetMessageListRequest.Client)
        fake.emit("loadNewTrigger")
        fake.messages { it.isNotEmpty() }
        AddMessage(coach)(AddMessageRequest(GetMessageListRequest.Coach(session.userId), MessageList.Content.Text("Nice work today"))).blockingFirst()
        val shown = fake.messages { it.contents().lastOrNull() == MessageList.Content.Text("Nice work today") }
        assertTrue(shown.last() is Item.Footer || shown.last() is Item.OtherMessage)
        assertEquals(listOf("1"), fake.await("broadCastClientbadge"))

        val file = shown.contents().filterIsInstance<MessageList.Content.File>().first()
        fake.emit("itemClickTrigger", Item.OtherMessage("x", file, null))
        assertEquals(listOf(file.name, file.url), files.await("openPDF"))
        fake.emit("itemClickTrigger", Item.OtherMessage("y", MessageList.Content.Video("http://h/v.mp4"), null))
        assertEquals(listOf("v.mp4", "http://h/v.mp4"), files.await("openVideo"))
    }

    interface Files : FileOpener, com.norbevia.app.domain.architecture.mvp.View
}
