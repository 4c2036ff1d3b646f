/*
 * Turns the view's workout into list rows and, on start, passes the grouped exercises to the group
 * screen. When the view subscribes, the workout's title and id are stored and configure builds the
 * rows. configure splits each block's exercises into groups of consecutive entries that share a
 * group_link. It appends those groups to the shared groups list and returns header and exercise
 * rows. The start handler later reads title, id and groups to build the GroupedWorkout it opens.
 */
package com.norbevia.app.domain.presentation.workout

import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.model.WorkoutListItem

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class WorkoutPresenter : Presenter<WorkoutView>() {

    val items: BehaviorSubject<List<TaskList.Item.Workout.Exercise>> = BehaviorSubject.create()

    /**
     * Filled by configure and read by the start handler.
     */
    var groups: MutableList<TaskList.Item.Workout.ExerciseGroup> = mutableListOf()
    var title = ""
    var id = ""

    override fun onSubscribed(view: WorkoutView) {
        // Observable.just emits synchronously, so title, id and groups are set before startTrigger
        // is subscribed below.
        Observable.just(view.workoutData.workout)
            .subscribe{ workout ->
                title = workout.title
                id = workout.workoutId
                view.displayWorkout(title)
                view.displayExercises(configure(workout), workout.description)
            }
            .disposedBy(view)


        view.startTrigger
            .subscribe { view.openGroups(ExerciseGroupView.GroupedWorkout(view.workoutData.userId, TaskList.Item.Workout.Group(title, id, groups))) }
            .disposedBy(view)
    }



    fun configure(workout: TaskList.Item.Workout): List<WorkoutListItem> {

        val configuredList = mutableListOf<WorkoutListItem>()

        // An empty placeholder, which the first block replaces; it is never kept because it holds
        // no exercises.
        var group = TaskList.Item.Workout.ExerciseGroup(null, null, mutableListOf())
        val groupList = mutableListOf<TaskList.Item.Workout.ExerciseGroup>()

        workout.client_program_workout_blocks.forEach {

            // A group is kept only once it has exercises, so an empty block adds nothing.
            if (group.exercises.isNotEmpty()) groupList.add(group)

            // Every block opens a fresh group carrying its own title and description, so a group
            // never spans two blocks.
            group = TaskList.Item.Workout.ExerciseGroup(it.title, it.description, mutableListOf())

            val size = it.client_program_workout_exercises.size

            it.client_program_workout_exercises.forEachIndexed { index, exercise ->

                // Linked to the neighbouring exercises through the same group link
                val hasPrevious: Boolean
                val hasNext: Boolean

                // Example: links A, A, B give top/bottom of false/true, true/false and
                // false/false, so only the first two rows are joined.
                if (index == 0) {
                    hasPrevious = false
                    hasNext = if (size > 1) {
                        exercise.group_link == it.client_program_workout_exercises[index + 1].group_link
                    } else
                        false
                } else {
                    hasPrevious = exercise.group_link == it.client_program_workout_exercises[index - 1].group_link
                    hasNext =
                        if (index + 1 < size)
                            exercise.group_link == it.client_program_workout_exercises[index + 1].group_link
                        else
                            false
                }


                val workoutExerciseItem = TaskList.Item.Workout.Exercise(
                    exercise.id,
                    exercise.title,
                    exercise.description,
                    getSize(exercise.sets, exercise.reps),
                    exercise.circuit_label,
                    if (exercise.last_exercise.size == 1) exercise.last_exercise[0].performance else null,
                    event_date = if (exercise.last_exercise.size == 1) exercise.last_exercise[0].event_date else null,
                    video_link = exercise.video_link,
                    group_link = exercise.group_link,
                    top = hasPrevious,
                    bottom = hasNext
                )


                // Each exercise is compared with the first exercise of the current group. A
                // different link closes that group and opens a new one with the same block title,
                // so block links A, A, B become groups [A, A] and [B].
                if (group.exercises.isEmpty())
                    group.exercises.add(workoutExerciseItem)
                else if (group.exercises[0].group_link == workoutExerciseItem.group_link)
                    group.exercises.add(workoutExerciseItem)
                else {
                    groupList.add(group)
                    group = TaskList.Item.Workout.ExerciseGroup(it.title, it.description, mutableListOf(workoutExerciseItem))
                }
            }
        }
        // The last group is never reached by the check at the top of the loop, so it is added
        // here.
        if (group.exercises.isNotEmpty()) groupList.add(group)

        groups.addAll(groupList)

        // Each group produces a header row followed by one row per exercise.
        groups.forEach {
            configuredList.add(WorkoutListItem.HeaderItem(it.title))
            it.exercises.forEach { exercise ->
                configuredList.add(
                    exercise.toExerciseItem()
                )
            }
        }
        // Keep only the first header for each title
        val titles = hashSetOf<String?>()
        // A block split into several groups shows one header. Every exercise row is kept.
        val result = ArrayList<WorkoutListItem>()
        for (item in configuredList) {
            // Because the set is keyed by title, separate blocks that share a title, or all have a
            // null title, also share one header.
            if (item !is WorkoutListItem.HeaderItem || titles.add(item.itemTitle)) result.add(item)
        }
        return result
    }

    fun getSize(set: String?, rep: String?) =
        when {
            // Sets "3" with reps "10" give "3 x 10". Sets or reps alone are returned unchanged, and
            // neither gives an empty string.
            set != null && rep != null -> "$set x $rep"
            rep != null -> rep
            else -> set ?: ""
        }
}
