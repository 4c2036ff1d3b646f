/*
 * Exercises the client's message thread, hosted in a bare activity, against App's shared server.
 * Each test goes through open, which signs in, stores the user id, connects the socket, shows
 * ClientMessageListFragment and waits until its child MessageListFragment has rows. Other users
 * act through say, which logs in on a separate client, so their messages reach the thread over the
 * socket.
 */
package com.norbevia.app.ui

import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.*
import android.graphics.Bitmap
import android.net.Uri
import android.view.*
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norbevia.app.BuildConfig
import com.norbevia.app.domain.presentation.socket.SocketPresenter
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.presentation.front.activity.viewer.*
import com.norbevia.app.presentation.front.fragment.*
import com.norbevia.app.presentation.util.misc.RequestCodes
import com.norbevia.app.support.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageThreadTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val ben = "ben@norbevia.test"
    /**
     * Set by open; read later to address the coach's message to this user's thread.
     */
    private var userId = ""

    /** The client's messages tab, with the socket connected as the main screen connects it. */
    private fun open(email: String): MessageListFragment {
        val session = App.signIn(email).also { userId = it.userId }
        SocketPresenter.onConnected(session.token, BuildConfig.SOCKET_URL)
        Thread.sleep(500) // the socket's welcome, so the thread's channel is open before anything is sent
        val tab = show(ClientMessageListFragment())
        // Evaluated inside waitFor, whose runCatching turns the IndexOutOfBounds thrown before the
        // child fragment is added into another poll.
        val thread = { tab.childFragmentManager.fragments[0] as MessageListFragment }
        App.waitFor("the thread") { thread().rows > 0 }
        return thread()
    }

    private val MessageListFragment.rows get() = binding.recycler.adapter!!.itemCount

    /**
     * Recursive: true when this view or any descendant is a shown ImageView, so an attachment row
     * is recognised wherever its image sits.
     */
    private fun images(view: View): Boolean = view is ImageView && view.isShown || view is ViewGroup && (0 until view.childCount).any { images(view.getChildAt(it)) }

    /**
     * The !! requires the last adapter position to have a bound view holder.
     */
    private fun MessageListFragment.lastRowShowsImage() = images(binding.recycler.findViewHolderForAdapterPosition(rows - 1)!!.itemView)

    @Test
    fun `the thread shows by day and pages back at its top`() {
        val thread = open(Backend.ANNA)
        val rows = thread.rows
        assertTrue(rows > 16) // 16 messages, under their day's header, the coach's with the name
        // Scrolling far past the top triggers the thread's page-back load, and any growth in rows
        // counts as success.
        thread.binding.recycler.scrollBy(0, -100_000)
        App.waitFor("an older page") { thread.rows > rows }
        App.screenshot(thread.requireActivity(), "message-thread")
    }

    @Test
    fun `a text sent shows`() {
        val thread = open(ben)
        thread.binding.inputMessage.setText("See you at nine")
        thread.binding.send.performClick()
        App.waitFor("the text") { "See you at nine" in thread.binding.recycler.texts() }
        assertEquals("", thread.binding.inputMessage.text.toString())
    }

    @Test
    fun `a photo, a recording and a gif sent show, and a file that is no image is refused`() {
        val thread = open(ben)
        // Records the row count, runs the action, then waits for the count to grow, so each send
        // is shown by at least one new row.
        fun sent(what: String, send: () -> Unit) = thread.rows.let { rows -> send(); App.waitFor(what) { thread.rows > rows } }

        val photo = Uri.parse("content://test/photo.png")
        // A real 40 by 30 PNG, so decoding the picked photo succeeds.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(photo) { png.inputStream() }
        thread.binding.attach.performClick()
        val notes = Uri.parse("content://test/notes.txt")
        shadowOf(app.contentResolver).registerInputStreamSupplier(notes) { "plan".byteInputStream() }
        // The text file is picked first and must be refused with the generic error toast.
        thread.onActivityResult(RequestCodes.PICK_IMAGE, Activity.RESULT_OK, Intent().setData(notes))
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
        sent("the photo") { thread.onActivityResult(RequestCodes.PICK_IMAGE, Activity.RESULT_OK, Intent().setData(photo)) }
        assertTrue(thread.lastRowShowsImage())

        shadowOf(app).grantPermissions(RECORD_AUDIO)
        thread.binding.record.performClick()
        // Each .m4a file in the cache after the first click gets a few bytes, so the recording
        // sent on the second click is not empty.
        app.cacheDir.listFiles { f -> f.name.endsWith(".m4a") }!!.forEach { it.writeBytes(byteArrayOf(0, 0, 0, 24)) }
        sent("the recording") { thread.binding.record.performClick() }

        thread.binding.gif.performClick()
        // Waits for at least two gifs because the one at position 1 is tapped.
        App.waitFor("the gifs") { thread.binding.gifRecycler.adapter!!.itemCount > 1 }
        val gifs = thread.binding.gifRecycler.findViewHolderForAdapterPosition(1)!!.itemView
        // The click listener may sit on the row or on one of its touchable descendants, so the
        // first view that has one is clicked.
        sent("the gif") { (listOf(gifs) + gifs.touchables).first { it.hasOnClickListeners() }.performClick() }
        assertTrue(thread.lastRowShowsImage())
    }

    @Test
    fun `the coach's message arriving shows, and the badge count goes out`() {
        val thread = open(ben)
        var badge: String? = null
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { badge = intent.getStringExtra("badge") }
        }, IntentFilter("broadcastClientBadge"))
        // The coach posts from a separate client into this client's thread, identified by the
        // stored user id.
        say(Backend.COACH, GetMessageListRequest.Coach(userId), "Keep it up, Ben")
        App.waitFor("the coach's message") { "Keep it up, Ben" in thread.binding.recycler.texts() }
        App.waitFor("the badge") { badge == "1" }
    }

    @Test
    fun `attachments open in their viewers`() {
        val thread = open(Backend.ANNA)
        val recycler = thread.binding.recycler
        val opened = mutableMapOf<String?, Intent>()
        // Each row is scrolled into view and clicked. All started activities are then drained into
        // a map keyed by class name, so a later click of the same type overwrites an earlier one.
        for (i in 0 until thread.rows) {
            recycler.scrollToPosition(i)
            App.waitFor("row $i") { recycler.findViewHolderForAdapterPosition(i) != null }
            recycler.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { opened[it.component?.className] = it }
        }
        assertTrue(ImageViewerActivity::class.java.name in opened && PDFViewerActivity::class.java.name in opened)
        // The video viewer is built from its recorded intent to check the title and that the file
        // URL is resolved under BuildConfig.API_URL's media path.
        val video = Robolectric.buildActivity(VideoViewerActivity::class.java, opened[VideoViewerActivity::class.java.name]).setup().get()
        assertEquals("video.mp4", video.binding.toolbarTitle.text)
        assertEquals("${BuildConfig.API_URL}/media/video.mp4", shadowOf(video.binding.video).videoURIString)
    }
}
