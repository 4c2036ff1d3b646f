/*
 * Robolectric tests of the coach's screens, each run after the @Before method signs in as
 * Backend.COACH. The first test narrows the conversation list by tab and search, sets a status by
 * feeding the fragment's trigger directly, checks that a new_message push brings a new reply into
 * the list, and then opens a thread. The second walks from the client groups into one client's
 * screen and into each activity that screen's buttons start. The third checks that a compliance
 * row's percent text agrees with its progress bar. The row counts and names asserted here depend
 * on the data the coach's backend serves.
 */
package com.norbevia.app.ui.coach

import android.content.Intent
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.cloudfiveapp.push.PushMessageReceiver
import com.norbevia.app.R
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.presentation.message.ConversationListView
import com.norbevia.app.domain.structure.model.ConversationList
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.presentation.front.activity.*
import com.norbevia.app.presentation.front.fragment.*
import com.norbevia.app.support.*
import com.norbevia.app.ui.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoachScreensTest {

    @Before
    fun signIn() {
        App.signIn(Backend.COACH)
    }

    /**
     * Counts the adapter's items, not the laid-out child views; the !! fails the test with a
     * NullPointerException if no adapter is set yet.
     */
    private val RecyclerView.rows get() = adapter!!.itemCount

    @Test
    fun `conversations by tab and search, a status set, one opened, and a reload on a push`() {
        val list = show(ConversationListFragment())
        val recycler = list.binding.recycler
        // Four conversations on the first tab are the baseline that the later tab and search
        // checks narrow from.
        App.waitFor("the conversations") { recycler.rows == 4 }
        list.binding.tabs.getTabAt(1)!!.select()
        // The second tab must show some of the four conversations but not all of them, so a range
        // is checked instead of a count.
        App.waitFor("the unread ones") { recycler.rows in 1..3 }
        list.binding.tabs.getTabAt(0)!!.select()
        // The test returns to the first tab before searching, so the search filters the full list;
        // "dev" must leave only the row naming Dev Patel.
        list.binding.inputSearch.setText("dev")
        App.waitFor("Dev's") { recycler.rows == 1 && "Dev Patel" in recycler.texts().joinToString() }
        // The status control is the adapter's; its trigger is the fragment's.
        val dev = App.koin.get<Operation<Unit, ConversationList>>("GetConversationList")(Unit).blockingFirst().items.first { it.name == "Dev Patel" }
        // The item comes from the same GetConversationList operation, taken from Koin, so the pair
        // pushed into the trigger carries the item in the form that operation returns.
        list.itemStatusClickTrigger.onNext(dev to ConversationListView.Status.DONE)
        list.binding.tabs.getTabAt(2)!!.select()
        // Exactly one row on the third tab shows that the DONE status moved Dev's conversation
        // there.
        App.waitFor("Dev's among the done") { recycler.rows == 1 }

        say("dev@norbevia.test", GetMessageListRequest.Client, "Running late today")
        // The reply is stored first, and then a push of type new_message goes straight to the
        // PushMessageReceiver from Koin; the reply text appearing in the list shows that the push
        // led to a reload.
        App.koin.get<PushMessageReceiver>().onPushMessageReceived(Intent().putExtra("type", "new_message"))
        App.waitFor("the new message in the list") { "Running late today" in recycler.texts().joinToString() }

        recycler.row("Dev Patel").performClick()
        val thread = App.next<CoachMessageListActivity>(list.requireActivity())
        // Both the pushed reply and the toolbar title are checked, so the thread that opened is
        // Dev's and it holds the new message.
        App.waitFor("Dev's thread") { "Running late today" in thread.binding.root.texts() && thread.binding.toolbarTitle.text == "Dev Patel" }
    }

    @Test
    fun `clients in groups, one client, and their progress, data, messages and actions`() {
        val groups = show(ClientGroupedFragment())
        // containsAll lets group names and client rows appear in any order and among other rows.
        App.waitFor("the groups") { groups.binding.recycler.texts().containsAll(listOf("Strength", "Ben Okafor", "Mobility")) }
        groups.binding.recycler.row("Ben Okafor").performClick()
        val client = App.next<ClientDisplayActivity>(groups.requireActivity())
        App.waitFor("Ben") { client.binding.name.text == "Ben Okafor" }
        // The client screen must show the group that Ben was listed under.
        assertEquals("Strength", client.binding.group.text)

        client.binding.buttonProgress.performClick()
        val progress = App.next<CoachProgressActivity>(client)
        // The first fragment of the progress activity is cast to ProgressFragment; a missing or
        // different fragment fails the test with an exception, not with a false condition.
        App.waitFor("his progress") { (progress.supportFragmentManager.fragments[0] as ProgressFragment).binding.recycler.rows > 0 }
        // Each button is clicked on the client activity, so every later screen is started from the
        // client screen and not from the screen opened before it.
        client.binding.buttonData.performClick()
        App.next<CoachDataActivity>(client)
        client.binding.buttonMessages.performClick()
        val thread = App.next<CoachMessageListActivity>(client)
        App.waitFor("his thread") { thread.binding.toolbarTitle.text == "Ben Okafor" }
        client.binding.buttonActions.performClick()
        val actions = App.next<ClientActionsActivity>(client)
        assertEquals("Ben Okafor", actions.binding.toolbarTitle.text)
        // any, combined with a substring test, lets the task text sit inside a longer row text.
        App.waitFor("his tasks today") { actions.binding.recycler.texts().any { "Walk 8,000 steps" in it } }
    }

    @Test
    fun `each client's share of tasks done`() {
        val compliance = show(ClientComplianceFragment())
        // Both counts are checked, because rows counts adapter items while childCount counts
        // laid-out views, and getChildAt(0) below needs a laid-out view.
        App.waitFor("four clients") { compliance.binding.recycler.rows == 4 && compliance.binding.recycler.childCount == 4 }
        val row = compliance.binding.recycler.getChildAt(0)
        // The percent text must match the whole pattern, so "75% (3 of 4)" gives "75"; any other
        // shape makes matchEntire return null, and the !! then fails the test.
        val percent = Regex("(\\d+)% \\(\\d+ of \\d+\\)").matchEntire(row.findViewById<TextView>(R.id.percent).text)!!.groupValues[1]
        // The bar must hold the same whole number that the text shows as its percent.
        assertEquals(percent.toInt(), row.findViewById<ProgressBar>(R.id.bar).progress)
    }
}
