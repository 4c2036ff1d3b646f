/*
 * Models a list of scheduled items: workouts, tasks and lessons, each tied to a CalendarDay with a
 * title and a TaskStatus. Items are immutable apart from one exercise field. Status changes go
 * through withStatus, which returns a changed copy. Item fixes equality and hashing on each
 * subtype's own id, so items compare by identity rather than content. Workouts nest blocks of
 * exercises with performance history, alongside separate group and exercise types that convert to
 * list-row models.
 */
package com.norbevia.app.domain.structure.model

data class TaskList(
    val items: List<Item>,
) {

    sealed class Item {
        abstract val day: CalendarDay
        abstract val title: String
        abstract val status: TaskStatus

        /**
         * Each subtype implements this with its data-class copy, so every other field is kept and
         * the result still equals the original.
         */
        abstract fun withStatus(status: TaskStatus): Item

        data class Workout(
            val workoutId: String,
            val description: String?,

            val client_program_workout_blocks: List<Block>,

            override val day: CalendarDay,
            override val status: TaskStatus,
            override val title: String,
        ) :
            Item() {

            data class Block(
                val title: String?,
                val description: String?,

                val client_program_workout_exercises: List<Exercise>,
            ) {

                /**
                 * This Exercise is nested in Block and is a separate type from Workout.Exercise
                 * below. Inside Workout but outside Block, a bare "Exercise", as in
                 * ExerciseGroup.exercises, resolves to Workout.Exercise.
                 */
                data class Exercise(
                    val id: String,
                    val title: String,
                    val description: String?,
                    val video_link: String?,

                    val sets: String?,
                    val reps: String?,

                    val group_link: String,
                    val circuit_label: String,

                    val last_exercise: List<PerformanceHistory>
                )
            }

            /**
             * Each Block.Exercise carries its earlier records of this shape in last_exercise.
             */
            data class PerformanceHistory(
                val id: String,
                val title: String,
                val sets: String?,
                val reps: String?,
                val event_date: String?,
                val performance: String?,
            )

            data class Complete(
                val id: String,
                val title: String,
            )

            data class Group(
                val title: String,
                val id: String,
                val groups: List<ExerciseGroup>,
            )

            /**
             * The exercises list is mutable, and this class's generated equals and hashCode follow
             * its current contents.
             */
            data class ExerciseGroup(
                val title: String?,
                val description: String?,

                val exercises: MutableList<Exercise>,
            )

            /**
             * currentProgress is the only var here and defaults to an empty string, so it can be
             * set after construction.
             */
            data class Exercise(
                val id: String,
                val title: String,
                val description: String?,
                val size: String,
                val icon: String,
                val progressDescription: String?,
                var currentProgress: String = "",
                val event_date: String?,
                val video_link: String?,
                val group_link: String = "",
                val top: Boolean,
                val bottom: Boolean,
            ) {
                /**
                 * Copies every field except currentProgress, which ExerciseItem is not given.
                 */
                fun toExerciseItem(): WorkoutListItem.ExerciseItem =
                    WorkoutListItem.ExerciseItem(
                        id = id,
                        title = title,
                        description = description,
                        size = size,
                        icon = icon,
                        progressDescription = progressDescription,
                        event_date = event_date,
                        video_link = video_link,
                        group_link = group_link,
                        top = top,
                        bottom = bottom
                    )
            }

            override fun withStatus(status: TaskStatus): Workout =
                copy(status = status)
        }

        data class Task(
            val answerId: String,
            val iconUrl: String?,
            override val day: CalendarDay,
            override val title: String,
            override val status: TaskStatus,
        ) :
            Item() {
            override fun withStatus(status: TaskStatus): Task =
                copy(status = status)
        }

        data class Lesson(
            val lessonId: String,
            override val day: CalendarDay,
            override val title: String,
            override val status: TaskStatus,
        ) :
            Item() {
            override fun withStatus(status: TaskStatus): Lesson =
                copy(status = status)


        }


        /**
         * Because Item declares equals and hashCode final, the data subclasses do not generate
         * their own. For example, two Tasks with answerId "a" are equal even when their status or
         * title differ, and a Workout never equals a Task.
         */
        final override fun equals(other: Any?): Boolean =
            when (this) {
                is Workout -> other is Workout && workoutId == other.workoutId
                is Task -> other is Task && answerId == other.answerId
                is Lesson -> other is Lesson && lessonId == other.lessonId
            }

        /**
         * Hashes the same id that equals compares, so equal items land in the same hash bucket.
         */
        final override fun hashCode(): Int =
            when (this) {
                is Workout -> workoutId.hashCode()
                is Task -> answerId.hashCode()
                is Lesson -> lessonId.hashCode()
            }


    }

}
