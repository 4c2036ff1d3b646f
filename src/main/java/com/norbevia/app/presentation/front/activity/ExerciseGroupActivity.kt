/*
 * Shows one group of a grouped workout at a time, read from the launching intent, and steps
 * between groups with the preview and next buttons. The integer order is the shared state:
 * setItems moves it by a step, refreshes the list, title and button labels from the groups around
 * it, and opens the completion screen after the last group. Button clicks and the adapter's
 * callbacks reach the presenter as observables on this view, which is subscribed in onCreated and
 * unsubscribed in onDestroying. order is saved across recreation and replayed through setItems.
 */
package com.norbevia.app.presentation.front.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityExercisegrouplistBinding
import com.norbevia.app.domain.presentation.workout.ExerciseDetailView
import com.norbevia.app.domain.presentation.workout.ExerciseGroupPresenter
import com.norbevia.app.domain.presentation.workout.ExerciseGroupView
import com.norbevia.app.domain.presentation.workout.WorkoutCompleteView
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.request.SavePerformanceRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.adapter.ExercisesListAdapter
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.NoSuchElementException

import org.koin.android.ext.android.inject

class ExerciseGroupActivity : BaseActivity<ActivityExercisegrouplistBinding>(), ExerciseGroupView {

    companion object {
        private const val ORDER_BUNDLE_KEY = "order_bundle_key"
    }

    override val activityLayout: Int
        get() = R.layout.activity_exercisegrouplist

    private val presenter: ExerciseGroupPresenter by inject()

    /**
     * The button lookup is deferred until first use, so the layout must be in place by then;
     * clicks() emits Unit on each tap.
     */
    override val nextTrigger: Observable<Unit> by lazy { findViewById<Button>(R.id.next).clicks() }
    override val prevTrigger: Observable<Unit> by lazy { findViewById<Button>(R.id.preview).clicks() }
    /**
     * BehaviorSubject replays its latest value to each new subscriber, so an event emitted before
     * the presenter subscribes is still delivered.
     */
    override val onClickTrigger: BehaviorSubject<TaskList.Item.Workout.Exercise> = BehaviorSubject.create()
    override val onSaveProgress: BehaviorSubject<SavePerformanceRequest> = BehaviorSubject.create()
    override val onSmoothScrollItem: BehaviorSubject<String> = BehaviorSubject.create()

    /**
     * Read once, on first access, through ParametersSerializer. A missing payload throws
     * NoSuchElementException, so this activity must be started with a GroupedWorkout written into
     * its intent.
     */
    override val groupedWorkout: ExerciseGroupView.GroupedWorkout by lazy {
        NorbeViaApplication.instance.koin.get<ParametersSerializer>()
            .read(intent, ExerciseGroupView.GroupedWorkout::class)
            ?: throw NoSuchElementException()
    }

    /**
     * Method references pass the adapter's item clicks, save requests and scroll positions
     * straight into the three subjects.
     */
    private val adapter: ExercisesListAdapter by lazy {
        ExercisesListAdapter(
            onClickTrigger::onNext,
            onSaveProgress::onNext,
            onSmoothScrollItem::onNext)
    }

    /**
     * Index into groupedWorkout.group.groups of the group on screen; only setItems changes it
     * after creation.
     */
    var order = 0

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        binding.toolbarTitle.text = groupedWorkout.group.groups[order].title

        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        adapter.setItems(groupedWorkout.group.groups[order])
        // Subscribed last, after the list and its adapter are set up.
        presenter.subscribe(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            order = savedInstanceState.getInt(ORDER_BUNDLE_KEY, 0)
            // A step of 0 redraws the restored group at order with its title and button labels;
            // index 0 is skipped here.
            if (order > 0) { setItems(0) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ORDER_BUNDLE_KEY, order)
    }

    override fun onDestroying() {
        // Pairs with the subscribe call in onCreated.
        presenter.unsubscribe(this)
    }

    /**
     * opens the detail screen for an exercise
     */
    override fun openExerciseDetail(exercise: TaskList.Item.Workout.Exercise) {
        // The exercise and the workout's userId go into the intent as a one-element list.
        startActivity(
            NorbeViaApplication.instance.koin.get<ParametersSerializer>()
                .write(
                    Intent(this, ExerciseDetailActivity::class.java),
                    listOf(ExerciseDetailView.ExerciseDetailData(exercise, groupedWorkout.userId))))
    }

    /**
     * moves to the exercise group at order + step, or completes the workout after the last group
     *
     * @param step next step or previous step
     */
    override fun setItems(step: Int) {
        // Example: with 4 groups and order 2, step 1 gives 3, the last group, so next shows "DONE".
        // Step 1 again gives 4 and completes the workout.
        val index = order + step
        // First group: the preview label is cleared and next shows the second group's title.
        if (index == 0) {
            binding.preview.text = ""
            order = index
            binding.next.text = groupedWorkout.group.groups[index + 1].title
            adapter.setItems(groupedWorkout.group.groups[index])
            binding.recycler.scheduleLayoutAnimation()
            binding.toolbarTitle.text = groupedWorkout.group.groups[index].title
        } else if (index > 0 && index < groupedWorkout.group.groups.size - 1) {
            adapter.setItems(groupedWorkout.group.groups[index])
            binding.recycler.scheduleLayoutAnimation()
            binding.toolbarTitle.text = groupedWorkout.group.groups[index].title

            order = index
            // Neighbours with the same title get a generic label. For example, with titles
            // Warm-up, Warm-up, Main at index 1, preview shows "Preview" and next shows "Main".
            if (groupedWorkout.group.groups[index].title == groupedWorkout.group.groups[index - 1].title) {
                binding.preview.text = "Preview"
            } else {
                binding.preview.text = groupedWorkout.group.groups[index - 1].title
            }

            if (groupedWorkout.group.groups[index].title == groupedWorkout.group.groups[index + 1].title) {
                binding.next.text = "Next"
            } else {
                binding.next.text = groupedWorkout.group.groups[index + 1].title
            }

        } else if (index == groupedWorkout.group.groups.size - 1) {
            // Last group: the next button reads "DONE", so one more forward step ends the workout.
            adapter.setItems(groupedWorkout.group.groups[index])
            binding.recycler.scheduleLayoutAnimation()
            binding.toolbarTitle.text = groupedWorkout.group.groups[index].title
            order = index
            binding.preview.text = groupedWorkout.group.groups[index - 1].title
            binding.next.text = "DONE"
        } else if (index == groupedWorkout.group.groups.size) {
            // Only reached one step past the last group; a negative index or one above size
            // matches no branch and changes nothing.
            val data = WorkoutCompleteView.WorkoutCompleteData(
                groupedWorkout.userId,
                TaskList.Item.Workout.Complete(
                    groupedWorkout.group.id,
                    groupedWorkout.group.title))
            startActivity(
                NorbeViaApplication.instance.koin.get<ParametersSerializer>()
                    .write(
                        Intent(this, CompleteActivity::class.java),
                        listOf(data)))
            // Finishing removes this screen so back does not return to the finished workout.
            finish()
        }
    }

    override fun successDialog() {
        // Shows a long Toast confirming the save.
        Toast.makeText(this, "Progress Saved", Toast.LENGTH_LONG).show()
    }

    /**
     * scroll to current view holder
     *
     * @param position current view holder position
     */
    override fun scrollToItem(position: String) { binding.recycler.smoothScrollToPosition(position.toInt()) }

    /**
     * stores the performance of an exercise in the current group
     *
     * @param exerciseID current exercise id
     * @param performance current exercise performance data
     */
    override fun updateExercisePerformance(exerciseID: String, performance: String) {
        // Matches are updated in place on the shared groupedWorkout object, and every exercise
        // with that id is changed. An unknown id leaves everything as it was.
        for (exercise in groupedWorkout.group.groups[order].exercises) {
            if (exercise.id == exerciseID) { exercise.currentProgress = performance }
        }
    }

}
