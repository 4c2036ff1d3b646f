package com.norbevia.app.domain.presentation.workout

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.request.SavePerformanceRequest

/**
 * Steps through a workout's groups and saves each exercise's performance.
 */
class ExerciseGroupPresenter(private val savePerformanceOperation: Operation<SavePerformanceRequest, Unit>) : Presenter<ExerciseGroupView>() {

    override fun onSubscribed(view: ExerciseGroupView) {
        view.nextTrigger.subscribe { view.setItems(1) }.disposedBy(view)
        view.prevTrigger.subscribe { view.setItems(-1) }.disposedBy(view)
        view.onClickTrigger.subscribe(view::openExerciseDetail).disposedBy(view)

        view.onSaveProgress
                .flatMap { request -> savePerformanceOperation(request).runWith(view, form = true, load = true).map { request } }
                .subscribe {
                    view.updateExercisePerformance(it.exercise_id, it.performance)
                    view.successDialog()
                }
                .disposedBy(view)

        // The adapter hands the exercise's id: the row to scroll to is its place in the shown group,
        // after the header row.
        view.onSmoothScrollItem
                .map { id -> view.groupedWorkout.group.groups.firstOrNull { group -> group.exercises.any { it.id == id } } to id }
                .filter { it.first != null }
                .map { (group, id) -> (group!!.exercises.indexOfFirst { it.id == id } + 1).toString() }
                .subscribe(view::scrollToItem)
                .disposedBy(view)
    }
}
