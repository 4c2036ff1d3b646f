/*
 * Drives MessageListPresenter through a FakeView with fixed operations: a two-page message list,
 * an add-message call that returns one message, and a gif source each test chooses. The first test
 * checks paging order, day grouping in the view's zone, sending, and socket cleanup on
 * unsubscribe. The second checks how gifs are laid out in rows and how a new search replaces them.
 * Inputs go in by emitting on the view's named triggers, and outputs are awaited by method name.
 */
package com.norbevia.app.domain.message

import com.norbevia.app.data.util.ApiDates
import com.norbevia.app.domain.logic.opener.*
import com.norbevia.app.domain.presentation.message.*
import com.norbevia.app.domain.presentation.message.MessageListView.Item
import com.norbevia.app.domain.presentation.socket.SocketPresenter
import com.norbevia.app.domain.structure.model.*
import com.norbevia.app.domain.structure.request.*
import com.norbevia.app.support.*
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.*
import java.util.*

class MessageListPresenterTest {

    // With io work on the trampoline scheduler, operations run on the calling thread one after
    // another, so emissions arrive in a fixed order.
    @Before fun inOrder() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    // Undoes the scheduler override so it cannot leak into other tests.
    @After fun reset() = RxJavaPlugins.reset()

    private val berlin = TimeZone.getTimeZone("Europe/Berlin")

    // Ids get a "-" suffix, as in "3-". The coach flag chooses the sender's name and avatar and
    // sets the last two flags to opposite values.
    private fun message(id: Int, date: String, coach: Boolean = true) = MessageList.Item(
            "$id-", if (coach) "Mia Coach" else "Anna Client", if (coach) "mia.png" else "anna.png",
            ApiDates.parseDate(date), MessageList.Content.Text("text $id"), coach, !coach)

    // Page 0 holds the newest messages and page 1 the older ones; getValue throws for any other
    // page number.
    private val pages = mapOf(
            0 to listOf(message(3, "2024-03-10T23:30:00.000Z"), message(4, "2024-03-11T08:00:00.000Z", coach = false)),
            1 to listOf(message(1, "2024-03-10T10:00:00.000Z"), message(2, "2024-03-10T22:30:00.000Z")))

    // Without a gif function, every gif request gets an empty list.
    private fun presenter(gifs: (GetGifsListRequest) -> GifsList = { GifsList(emptyList(), "") }): MessageListPresenter {
        // Gives the presenter's socket handling a connection to use; the first test later checks
        // that unsubscribing leaves no socket subscriptions.
        SocketPresenter.onConnected("none", "ws://127.0.0.1:9/cable")
        return MessageListPresenter(
                AttachmentOpener(object : FileOpener {
                    override fun openPDF(name: String, url: String) = Unit
                    override fun openImage(name: String, url: String) = Unit
                    override fun openVideo(name: String, url: String) = Unit
                    override fun openDownload(url: String) = Unit
                }),
                operation { request: GetPageRequest<GetMessageListRequest> ->
                    Observable.just(Page(MessageList(pages.getValue(request.pageNumber), emptyList()), request.pageNumber))
                },
                operation { _: AddMessageRequest -> Observable.just(listOf(message(5, "2024-03-11T09:00:00.000Z", coach = false))) },
                operation { request: GetGifsListRequest -> Observable.just(gifs(request)) })
    }

    @Test
    fun `older pages come first, messages group by day in the view's zone, and a message sent shows`() {
        val fake = FakeView(MessageListView::class, "request" to GetMessageListRequest.Client, "timezone" to berlin,
                "gifSearchQuerySubject" to BehaviorSubject.createDefault(""))
        val presenter = presenter().apply { subscribe(fake.view) }
        fake.emit("loadNewTrigger")
        // Page 0's two messages make four items: a header for 11 March, message 3 with its footer,
        // and own message 4.
        fake.await("displayItems") { (it[0] as List<*>).size == 4 }
        fake.emit("loadNewTrigger") // page 0 again replaces it
        // loadMore asks for page 1, whose older messages must come before page 0's.
        fake.emit("loadMoreTrigger")

        val items = fake.await("displayItems") { (it[0] as List<*>).size > 4 }[0]
        // Messages 1 and 2 form one sender's run on 10 March in Berlin, at 11:00 and 23:30 there.
        // Only the last message of the run carries the avatar and is followed by a footer with its
        // time. Message 3, though from the same sender, falls on a new day, so the header starts a
        // new run with its own avatar and footer.
        assertEquals(listOf(
                Item.Header(CalendarDay(2024, Calendar.MARCH, 10)),
                Item.OtherMessage("1-", MessageList.Content.Text("text 1"), null),
                Item.OtherMessage("2-", MessageList.Content.Text("text 2"), "mia.png"),
                Item.Footer("Mia Coach", ApiDates.parseDate("2024-03-10T22:30:00.000Z"), true),
                // 00:30 in Berlin is the next day there.
                Item.Header(CalendarDay(2024, Calendar.MARCH, 11)),
                Item.OtherMessage("3-", MessageList.Content.Text("text 3"), "mia.png"),
                Item.Footer("Mia Coach", ApiDates.parseDate("2024-03-10T23:30:00.000Z"), true),
                Item.OwnMessage("4-", MessageList.Content.Text("text 4"))
        ), items)

        // The fake add-message call ignores the text and returns message 5, which must land at the
        // end.
        fake.emit("messageInputTrigger", "hi")
        fake.emit("messageSendTrigger")
        assertEquals(Item.OwnMessage("5-", MessageList.Content.Text("text 5")), (fake.await("displayItems")[0] as List<*>).last())
        presenter.unsubscribe(fake.view)
        // Unsubscribing must release every socket subscription the presenter made.
        assertEquals(emptyList<Any>(), SocketPresenter.consumer.subscriptions.all())
    }

    @Test
    fun `gifs fill rows of three, and a new search starts over`() {
        // Width-to-height ratios, scaled below to pixel sizes such as 150 by 100.
        val ratios = listOf(1.5 to 1.0, 0.8 to 1.0, 2.0 to 1.0, 0.7 to 1.0, 1.0 to 1.0, 1.0 to 1.0, 1.0 to 1.0)
        val trending = ratios.mapIndexed { i, (w, h) -> GifInfo("t$i.gif", (w * 100).toInt(), (h * 100).toInt()) }
        val query = BehaviorSubject.createDefault("")
        val fake = FakeView(MessageListView::class, "request" to GetMessageListRequest.Client, "timezone" to berlin,
                "gifSearchQuerySubject" to query)
        // A blank query returns the seven trending gifs; any other query returns one search
        // result.
        presenter { request ->
            if (request.query.isBlank()) GifsList(trending, "7", GifInfo.QueryType.TRENDING)
            else GifsList(listOf(GifInfo("cat.gif", 100, 100)), "1", GifInfo.QueryType.SEARCH, request.query)
        }.subscribe(fake.view)

        // The rows of the latest displayGifItems call, as lists of gif urls.
        fun rows() = (fake.calls.last { it.first == "displayGifItems" }.second[0] as List<*>)
                .map { (it as Gif.GifItem).gifsInfo.map(GifInfo::url) }
        fake.emit("loadGifsTrigger")
        fake.await("displayGifItems") { (it[0] as List<*>).isNotEmpty() }
        // The third gif of a row is the one whose shape best fills it.
        assertEquals(listOf(listOf("t0.gif", "t1.gif", "t3.gif"), listOf("t2.gif", "t4.gif", "t5.gif"), listOf("t6.gif")), rows())

        // The same seven gifs come again. Waiting for six rows means the second page is laid out
        // in its own three rows after the first three.
        fake.emit("loadGifsTrigger")
        fake.await("displayGifItems") { (it[0] as List<*>).size == 6 }
        // After the query changes, the next load shows only the search result's single row, and
        // the trending rows are dropped.
        query.onNext("cat")
        fake.emit("loadGifsTrigger")
        fake.await("displayGifItems") { (it[0] as List<*>).size == 1 }
        assertEquals(listOf(listOf("cat.gif")), rows())
    }
}
