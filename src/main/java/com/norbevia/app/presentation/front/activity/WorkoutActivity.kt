/*
 * Reads the workout's data from the intent and shows what the presenter sends: a toolbar title, an
 * optional description and the exercise list. The start button's clicks are exposed as
 * startTrigger. When openGroups is called, the grouped workout is written into a new intent with
 * the same serializer and ExerciseGroupActivity is started.
 */
package com.norbevia.app.presentation.front.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding3.view.clicks
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityWorkoutlistBinding
import com.norbevia.app.domain.presentation.workout.ExerciseGroupView
import com.norbevia.app.domain.presentation.workout.WorkoutPresenter
import com.norbevia.app.domain.presentation.workout.WorkoutView
import com.norbevia.app.domain.structure.model.WorkoutListItem
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.adapter.WorkoutListAdapter
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import org.koin.android.ext.android.inject
import java.util.NoSuchElementException

/**
 * A workout's overview; start opens its groups one by one.
 */
class WorkoutActivity : BaseActivity<ActivityWorkoutlistBinding>(), WorkoutView {

    override val activityLayout get() = R.layout.activity_workoutlist

    private val presenter: WorkoutPresenter by inject()
    /**
     * One serializer both reads this screen's intent and writes the next one; it is fetched from
     * Koin on first use.
     */
    private val serializer by lazy { NorbeViaApplication.instance.koin.get<ParametersSerializer>() }
    private val adapter = WorkoutListAdapter()

    /**
     * Without workout data in the intent, the first access throws NoSuchElementException.
     */
    override val workoutData by lazy { serializer.read(intent, WorkoutView.WorkoutData::class) ?: throw NoSuchElementException() }
    override val startTrigger by lazy { binding.start.clicks() }

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        binding.recycler.layoutManager = LinearLayoutManager(this)
        // The adapter is attached before subscribing, so exercises the presenter delivers have
        // somewhere to go.
        binding.recycler.adapter = adapter
        presenter.subscribe(this)
    }

    override fun onDestroying() = presenter.unsubscribe(this)

    override fun displayWorkout(title: String) {
        binding.toolbarTitle.text = title
    }

    override fun displayExercises(items: List<WorkoutListItem>, description: String?) {
        binding.description.text = description
        // A null, empty or whitespace-only description hides the view entirely.
        binding.description.visibility = if (description.isNullOrBlank()) View.GONE else View.VISIBLE
        adapter.setItems(items)
    }

    override fun openGroups(grouped: ExerciseGroupView.GroupedWorkout) {
        // The grouped workout is written into the intent as a one-element list.
        startActivity(serializer.write(Intent(this, ExerciseGroupActivity::class.java), listOf(grouped)))
    }
}
