/*
 * Opens single screens of a signed-in app against App's shared server and checks what they show
 * and save. Each test signs in through App.signIn, starts an activity and follows the intents it
 * starts with started and launch. Saved results are read back by calling a named Operation from
 * Koin through operation, which blocks on its first value.
 */
package com.norbevia.app.ui

import android.app.*
import android.content.Intent
import android.content.pm.PackageManager.*
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cloudfiveapp.push.CloudFivePush
import com.norbevia.app.R
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.*
import com.norbevia.app.domain.structure.request.*
import com.norbevia.app.presentation.front.activity.*
import com.norbevia.app.presentation.front.activity.viewer.*
import com.norbevia.app.support.App
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Calendar
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreensTest {

    private fun started(from: Activity, type: KClass<*>): Intent {
        var intent: Intent? = null
        // Drains every started intent on each poll and keeps the first of the wanted class;
        // intents of other classes are discarded, not put back.
        App.waitFor("${type.simpleName}") { intent = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.java.name }; intent != null }
        return intent!!
    }

    private fun <T : Activity> launch(from: Activity, type: KClass<T>): T = Robolectric.buildActivity(type.java, started(from, type)).setup().get()

    /**
     * Searches only the direct children of a ViewGroup for one whose subtree holds a TextView with
     * exactly that text; a view that is not a group makes the cast throw.
     */
    private fun View.row(text: String): View? = (0 until (this as ViewGroup).childCount).map(::getChildAt).firstOrNull { it.has(text) }

    private fun View.has(text: String): Boolean =
            this is TextView && this.text.toString() == text || this is ViewGroup && (0 until childCount).any { getChildAt(it).has(text) }

    /**
     * Koin's qualifier name picks the operation, and the type parameters go unchecked, so the
     * caller's declared output type must match what that operation emits.
     */
    private fun <I, O> operation(name: String, input: I): O = App.koin.get<Operation<I, O>>(name)(input).blockingFirst()

    @Test
    fun `the messages tab shows the unread count`() {
        App.signIn()
        // Read from the server first, so the expected badge matches whatever the seeded data
        // holds.
        val unread: Int = operation("GetUnreadCount", GetMessageListRequest.Client)
        val main = App.start<MainActivity>()
        // The badge at navbar position 3 is null when absent or hidden, so an unread count of zero
        // is compared as null.
        val badge = { main.binding.navbar.getBadge(3)?.takeIf { it.isVisible }?.number }
        App.waitFor("unread badge") { badge() == unread.takeIf { it > 0 } }
        val broadcasts = LocalBroadcastManager.getInstance(main)
        // A local broadcast on broadcastClientBadge overrides the count: 7 shows it, and 0 hides
        // the badge.
        broadcasts.sendBroadcast(Intent("broadcastClientBadge").putExtra("badge", "7"))
        App.waitFor("badge 7") { badge() == 7 }
        App.screenshot(main, "main")
        broadcasts.sendBroadcast(Intent("broadcastClientBadge").putExtra("badge", "0"))
        App.waitFor("no badge") { badge() == null }
    }

    @Test
    fun `yesterday's open tasks and workout are answered and saved`() {
        App.signIn("dev@norbevia.test")
        // Signing in as this seeded user makes MainActivity start TaskReminderActivity for
        // yesterday's open items.
        val reminder = launch(App.start<MainActivity>(), TaskReminderActivity::class)
        val rows = reminder.binding.items
        rows.row("Drink 2 litres of water")!!.findViewById<CheckBox>(R.id.check).isChecked = true
        rows.row("Full body B")!!.findViewById<RadioButton>(R.id.done).isChecked = true
        reminder.binding.save.performClick()
        App.waitFor("saved") { reminder.isFinishing }
        // CalendarDay's lambda moves today back one day before yesterday's statuses are read from
        // the server.
        val yesterday: TaskList = operation("GetTaskList", GetTaskListRequest.Client(CalendarDay { add(Calendar.DATE, -1) }))
        val status = yesterday.items.associate { it.title to it.status }
        // The walk was left unticked, so it must stay UNDONE, while the ticked task and the
        // workout marked done are DONE.
        assertEquals(listOf(TaskStatus.DONE, TaskStatus.UNDONE, TaskStatus.DONE), listOf("Drink 2 litres of water", "Walk 8,000 steps", "Full body B").map(status::get))
    }

    @Test
    fun `a lesson of the day opens from the actions tab`() {
        App.signIn("cara@norbevia.test")
        val main = App.start<MainActivity>()
        val recycler = main.findViewById<RecyclerView>(R.id.recycler)
        // Each poll scrolls to the last item, so the lesson row is laid out before the search.
        App.waitFor("lesson row") { recycler.scrollToPosition(recycler.adapter!!.itemCount - 1); recycler.row("Protein basics") != null }
        recycler.row("Protein basics")!!.performClick()
        val lesson = launch(main, ResourceDisplayActivity::class)
        App.waitFor("lesson") { lesson.binding.toolbarTitle.text == "Protein basics" }
        assertTrue(lesson.binding.body.text.startsWith("Protein basics"))
    }

    @Test
    fun `other resources are listed, and a PDF and an image open in their viewers`() {
        App.signIn()
        val main = App.start<MainActivity>()
        main.binding.navbar.selectedItemId = 4
        App.waitFor("resources tab") { main.findViewById<View>(R.id.resourcesOther).isShown }
        main.findViewById<View>(R.id.resourcesOther).performClick()
        val list = launch(main, ResourceListActivity::class)
        // childCount counts laid-out rows, which must be three for this user.
        App.waitFor("resources") { list.binding.recycler.childCount == 3 }
        list.binding.recycler.row("Training plan.pdf")!!.performClick()
        val viewer = launch(list, PDFViewerActivity::class)
        App.waitFor("the PDF's page") { (viewer.binding.container.getChildAt(0) as ViewPager).adapter?.count == 1 }
        App.screenshot(viewer, "pdf")
        list.binding.recycler.row("Stretching poster.png")!!.performClick()
        val image = launch(list, ImageViewerActivity::class)
        // A screenshot is taken on every poll, so the file left in target is the one from the poll
        // that found the image ready.
        App.waitFor("the image") { App.screenshot(image, "image"); image.binding.viewer.ssiv?.isReady == true }
    }

    @Test
    fun `the profile shows, e-mail notifications switched on and back off are saved, a new time zone is saved with a restart prompt, the camera denied asks no more, and log-out ends the session`() {
        App.signIn("ben@norbevia.test")
        val profile = App.start<ProfileActivity>()
        App.waitFor("profile") { profile.binding.name.text == "Ben Okafor" }
        assertEquals("ben@norbevia.test", profile.binding.email.text)
        for (on in listOf(true, false)) {
            profile.binding.emailNotifications.isChecked = on
            // Each toggle must reach the server before the next one is made.
            App.waitFor("e-mails $on saved") { operation<Unit, UserProfile>("GetProfile", Unit).notifications.allowEmails == on }
            Thread.sleep(600) // as a user waits before switching back
            shadowOf(Looper.getMainLooper()).idle()
        }
        val zones = profile.binding.timezone.adapter
        // Picks the spinner position whose entry is Asia/Tokyo; first throws if that zone is
        // missing.
        profile.binding.timezone.setSelection((0 until zones.count).first { zones.getItem(it) == "Asia/Tokyo" })
        App.waitFor("restart prompt") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        App.waitFor("time zone saved") { operation<Unit, UserProfile>("GetProfile", Unit).timezone.id == "Asia/Tokyo" }
        // Confirming the prompt must restart at LoginActivity, which is checked next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        started(profile, LoginActivity::class)
        val again = App.start<ProfileActivity>()
        again.binding.avatar.performClick()
        App.waitFor("image picker") { again.findViewById<View>(R.id.imagePickerBackground).isShown }
        again.findViewById<View>(R.id.imagePickerPhoto).performClick()
        val asked = shadowOf(again).lastRequestedPermission
        // Grants the first requested permission and denies the second. The screen must then not
        // ask again, so the last request stays the same object.
        again.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        assertSame(asked, shadowOf(again).lastRequestedPermission) // no camera, no second prompt
        again.binding.logout.performClick()
        App.waitFor("logged out") { again.isFinishing }
        // Log-out must also clear the push user identifier.
        assertNull(CloudFivePush.userIdentifier)
        started(again, LoginActivity::class)
    }
}
