package com.norbevia.app.presentation.front.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityExercisedetailBinding
import com.norbevia.app.domain.presentation.workout.ExerciseDetailPresenter
import com.norbevia.app.domain.presentation.workout.ExerciseDetailView
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.adapter.ExerciseDetailListAdapter
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import io.reactivex.subjects.BehaviorSubject
import org.koin.android.ext.android.inject
import java.util.NoSuchElementException

/**
 * An exercise with its past performances.
 */
class ExerciseDetailActivity : BaseActivity<ActivityExercisedetailBinding>(), ExerciseDetailView {

    override val activityLayout get() = R.layout.activity_exercisedetail

    private val presenter: ExerciseDetailPresenter by inject()
    private val adapter = ExerciseDetailListAdapter()

    override val exerciseDetailData by lazy {
        NorbeViaApplication.instance.koin.get<ParametersSerializer>().read(intent, ExerciseDetailView.ExerciseDetailData::class)
                ?: throw NoSuchElementException()
    }
    override val reloadTrigger = BehaviorSubject.createDefault(Unit)

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        binding.toolbarTitle.text = exerciseDetailData.exercise.title
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        presenter.subscribe(this)
    }

    override fun onDestroying() = presenter.unsubscribe(this)

    override fun displayHistory(items: List<TaskList.Item.Workout.PerformanceHistory>) =
            adapter.setItems(items, exerciseDetailData.exercise.title, exerciseDetailData.exercise.description)
}
