/*
 * Tests the workout flow as Cara. Her workout for tomorrow is fetched straight from the backend,
 * written into WorkoutActivity's intent by the app's ParametersSerializer, and started from the
 * overview into ExerciseGroupActivity. One test steps between the groups, saves a performance and
 * opens that exercise's history. The other test steps past the last group into CompleteActivity,
 * sends a message to the coach, completes the workout, and then confirms on the backend that the
 * task is done.
 */
package com.norbevia.app.ui.workout

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.norbevia.app.R
import com.norbevia.app.data.operation.message.GetMessageList
import com.norbevia.app.data.operation.task.GetTaskList
import com.norbevia.app.domain.presentation.workout.WorkoutView
import com.norbevia.app.domain.structure.model.*
import com.norbevia.app.domain.structure.request.*
import com.norbevia.app.presentation.front.activity.*
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.support.App
import com.norbevia.app.ui.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.util.Calendar

/**
 * Cara's workout of tomorrow, which no other test does, from the overview as the actions tab opens it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WorkoutScreensTest {

    /**
     * The request for tomorrow's client tasks, used both to open the workout and to read its
     * status at the end.
     */
    private val tomorrow = GetTaskListRequest.Client(CalendarDay { add(Calendar.DATE, 1) })

    /**
     * Fetches over App.http directly, without the UI; first() throws if tomorrow has no workout,
     * which fails the test.
     */
    private fun workout() = GetTaskList(App.http)(tomorrow).blockingFirst().items.filterIsInstance<TaskList.Item.Workout>().first()

    private fun groups(): ExerciseGroupActivity {
        App.signIn("cara@norbevia.test")
        val workout = workout()
        // The intent is written by the same serializer the app reads its parameters with, so the
        // activity receives the workout as WorkoutData.
        val overview = App.start<WorkoutActivity>(App.koin.get<ParametersSerializer>()
                .write(Intent(RuntimeEnvironment.getApplication(), WorkoutActivity::class.java), listOf(WorkoutView.WorkoutData(workout))))
        App.waitFor("overview") { "Squat" in overview.binding.recycler.texts() }
        assertEquals(workout.title, overview.binding.toolbarTitle.text)
        // The overview must list both group names, their exercises, and a set scheme such as "3 x
        // 10".
        assertTrue(overview.binding.recycler.texts().containsAll(listOf("Warm-up", "Strength", "Jumping jacks", "3 x 10")))
        overview.binding.start.performClick()
        return App.next(overview)
    }

    /**
     * Waits for the exercise first, since the list changes after each step, and only then checks
     * that the toolbar shows the group's title.
     */
    private fun ExerciseGroupActivity.shows(title: String, exercise: String) {
        App.waitFor(exercise) { exercise in binding.recycler.texts() }
        assertEquals(title, binding.toolbarTitle.text)
    }

    @Test
    fun `the groups step forth and back, save a performance and open an exercise's history`() {
        val groups = groups()
        groups.shows("Warm-up", "Jumping jacks")
        groups.binding.next.performClick()
        groups.shows("Strength", "Squat")
        // The preview button steps back one group, which brings Warm-up back.
        groups.binding.preview.performClick()
        groups.shows("Warm-up", "Jumping jacks")
        groups.binding.next.performClick()
        groups.shows("Strength", "Squat")

        val squat = groups.binding.recycler.row("Squat")
        // The last recorded set is expected from seven days ago, printed as LocalDate's ISO form
        // and followed by the set scheme.
        assertEquals("${LocalDate.now().minusDays(7)} 3 x 10", squat.findViewById<TextView>(R.id.time_set).text.toString())
        squat.findViewById<EditText>(R.id.inputMessage).setText("12 at 61 kg")
        // Save is the row's own button; clicking the row itself opens the history below.
        squat.findViewById<View>(R.id.save).performClick()
        // The toast is the only sign of the save checked here; the saved text is checked again in
        // the history.
        App.waitFor("saved") { ShadowToast.getTextOfLatestToast() == "Progress Saved" }
        squat.performClick()
        val detail = App.next<ExerciseDetailActivity>(groups)
        App.waitFor("history") { "12 at 61 kg" in detail.binding.recycler.texts() }
        assertEquals("Squat", detail.binding.toolbarTitle.text)
    }

    @Test
    fun `the last group completes the workout with a message to the coach`() {
        val groups = groups()
        // Four next clicks must reach CompleteActivity, so this count depends on the groups in
        // Cara's workout.
        repeat(4) { groups.binding.next.performClick() }
        val complete = App.next<CompleteActivity>(groups)
        // Send starts disabled while the message is empty.
        assertFalse(complete.binding.send.isEnabled)
        complete.binding.inputMessage.setText("Legs are shaking, in a good way")
        complete.binding.send.performClick()
        App.waitFor("message sent") {
            // The message list, fetched directly from the backend, must end with the text sent
            // from this screen.
            GetMessageList(App.http)(GetPageRequest(GetMessageListRequest.Client, 0, 4)).blockingFirst().content.items.last().content ==
                    MessageList.Content.Text("Legs are shaking, in a good way")
        }
        // Sending clears the input.
        assertEquals("", complete.binding.inputMessage.text.toString())
        complete.binding.complete.performClick()
        App.waitFor("main screen") { complete.isFinishing }
        // Completing the workout starts MainActivity and finishes this screen.
        assertEquals(MainActivity::class.java.name, shadowOf(complete).nextStartedActivity.component?.className)
        // The workout is fetched again to check that the backend now marks it done.
        assertEquals(TaskStatus.DONE, workout().status)
    }
}
