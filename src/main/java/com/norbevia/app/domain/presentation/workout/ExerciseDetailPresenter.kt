/*
 * Loads an exercise's recorded performances each time the view asks for a reload, and hands the
 * list to the view.
 */
package com.norbevia.app.domain.presentation.workout

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.TaskList

class ExerciseDetailPresenter(
        private val getExerciseHistoryOperation: Operation<ExerciseDetailView.ExerciseDetailData, List<TaskList.Item.Workout.PerformanceHistory>>
) : Presenter<ExerciseDetailView>() {

    override fun onSubscribed(view: ExerciseDetailView) {
        // view.exerciseDetailData is read at each emission, not once at subscribe time. runWith is
        // called with all three flags true, and each result list goes to displayHistory.
        view.reloadTrigger
                .flatMap { getExerciseHistoryOperation(view.exerciseDetailData).runWith(view, true, true, true) }
                .subscribe(view::displayHistory)
                .disposedBy(view)
    }
}
