/*
 * Lays the shared task and message adapters out in a plain RecyclerView and checks each row's
 * texts and what its click reports. It then checks that the task status dialog answers true for
 * its positive button and false for its negative button. The adapters' click callbacks and the
 * dialog's answer all append to the shared clicks list.
 */
package com.norbevia.app.ui.shared

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norbevia.app.R
import com.norbevia.app.domain.presentation.message.MessageListView
import com.norbevia.app.domain.presentation.task.TaskListView
import com.norbevia.app.domain.structure.model.*
import com.norbevia.app.presentation.front.adapter.*
import com.norbevia.app.presentation.front.dialog.TaskStatusDialog
import com.norbevia.app.ui.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SharedRowsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Month 2 is March, as the rendered "Tuesday 5 March 2024" below shows.
     */
    private val day = CalendarDay(2024, 2, 5)
    private val url = "http://127.0.0.1:8080/media/pic.png"
    private val clicks = mutableListOf<Any>()

    /** The rows as a list on screen shows them. */
    private fun rows(adapter: RecyclerView.Adapter<*>): List<View> {
        // The linear layout manager places rows one after another, so each position gets a view
        // holder.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Idling runs the layout pass; findViewHolderForAdapterPosition needs a laid-out row at
        // each position, and the !! fails the test if one is missing.
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until adapter.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun `task rows`() {
        val task = TaskListView.Item.Entry(TaskList.Item.Task("a1", null, day, "Drink water", TaskStatus.DONE), TaskListView.Status.DONE)
        val lesson = TaskListView.Item.Entry(TaskList.Item.Lesson("l1", day, "Sleep well", TaskStatus.UNKNOWN), TaskListView.Status.TODO)
        // The header built from 1 and 3 must render as "1 of 3 tasks done", and Empty must render
        // the no-plan text.
        val rows = rows(TaskListAdapter { clicks += it }.apply { setItems(listOf(TaskListView.Item.Header(1, 3), task, lesson, TaskListView.Item.Empty)) })
        // flatMap keeps the row order, so each entry's title is followed by its kind, Task or
        // Lesson.
        assertEquals(listOf("1 of 3 tasks done", "Drink water", "Task", "Sleep well", "Lesson", "Nothing planned for this day"), rows.flatMap { it.texts() })
        // rows[2] is the lesson row, and only its entry reaches the click callback.
        rows[2].performClick()
        assertEquals(listOf(lesson), clicks)
    }

    @Test
    fun `message rows`() {
        val text = MessageListView.Item.OtherMessage("1", MessageList.Content.Text("Hi Anna"), null)
        val rows = rows(MessageListAdapter { clicks += it }.apply {
            setItems(listOf(MessageListView.Item.Header(day), text, MessageListView.Item.Footer("Coach Kim", Date(0), true),
                    MessageListView.Item.OwnMessage("2", MessageList.Content.File("plan.pdf", url)),
                    MessageListView.Item.OwnMessage("3", MessageList.Content.Audio(url, 75)),
                    MessageListView.Item.OwnMessage("4", MessageList.Content.Video(url))))
        })
        // The footer joins the name and the time with " · ", the time formatted as HH:mm; the
        // 75-second audio shows as 1:15, and with six rows giving five texts, the video row adds
        // none.
        assertEquals(listOf("Tuesday 5 March 2024", "Hi Anna", "Coach Kim · " + SimpleDateFormat("HH:mm").format(Date(0)), "plan.pdf", "1:15"), rows.flatMap { it.texts() })
        // rows[1] hides its avatar container but keeps the space for it: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, rows[1].findViewById<View>(R.id.containerAvatar).visibility)
        // rows[5] is the video row, and the first child of its container must be the thumbnail.
        assertEquals(R.id.thumbnail, rows[5].findViewById<android.view.ViewGroup>(R.id.container).getChildAt(0).id)
        rows[1].performClick()
        assertEquals(listOf(text), clicks)
    }

    @Test
    fun `the task status dialog hands back the answer`() {
        // One dialog is shown per button, positive first, so clicks must end as true and then
        // false.
        listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).forEach { button ->
            TaskStatusDialog(activity, "Drink water", day.toDate(), null) { clicks += it }.show()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The date uses the same long form as the message header above.
            assertEquals(listOf("Drink water", "Tuesday 5 March 2024"), listOf(R.id.title, R.id.date).map { dialog.findViewById<TextView>(it)!!.text.toString() })
            dialog.getButton(button).performClick()
            // Idling lets a posted answer arrive before the next dialog is shown.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(true, false), clicks)
    }
}
