/*
 * Checks how WorkoutPresenter turns a workout's blocks into list items and into groups for the
 * exercise screen. Exercises that share a link inside one block are joined. Blocks with the same
 * title share one header but keep their groups apart. Empty blocks produce nothing.
 */
package com.norbevia.app.domain.workout

import com.norbevia.app.domain.presentation.workout.*
import com.norbevia.app.domain.structure.model.*
import com.norbevia.app.domain.structure.model.TaskList.Item.Workout
import com.norbevia.app.support.FakeView
import org.junit.Assert.assertEquals
import org.junit.Test

class WorkoutPresenterTest {

    /**
     * Every exercise gets "3" and "10", shown as "3 x 10". history adds that many past records,
     * with descriptions 20 kg, 21 kg and so on.
     */
    private fun exercise(id: String, link: String, history: Int = 0) = Workout.Block.Exercise(
            id, "Exercise $id", null, null, "3", "10", link, "A$id",
            List(history) { Workout.PerformanceHistory("h$it", "Exercise $id", "3", "10", "2024-01-0${it + 1}", "${20 + it} kg") })

    /**
     * Links a, a, b join exercises 1 and 2. The two Main blocks test a repeated title, and the
     * empty Cool-down block tests a block with no exercises.
     */
    private val workout = Workout("w1", "Legs", listOf(
            Workout.Block("Warm-up", null, listOf(exercise("1", "a", history = 1), exercise("2", "a"), exercise("3", "b"))),
            Workout.Block("Main", "Heavy", listOf(exercise("4", "c", history = 2))),
            Workout.Block("Main", null, listOf(exercise("3", "d"))),
            Workout.Block("Cool-down", null, emptyList())
    ), CalendarDay.current(), TaskStatus.UNKNOWN, "Leg day")

    @Test
    fun `exercises are grouped by link inside each block, with one header per title and every exercise`() {
        val fake = FakeView(WorkoutView::class, "workoutData" to WorkoutView.WorkoutData(workout, "client-1"))
        WorkoutPresenter().subscribe(fake.view)

        @Suppress("UNCHECKED_CAST")
        val items = fake.await("displayExercises")[0] as List<WorkoutListItem>
        // The second Main block adds no header, and the empty Cool-down block adds none at all.
        // Exercise 3 appears once per block it is in.
        assertEquals(listOf("Warm-up", "Exercise 1", "Exercise 2", "Exercise 3", "Main", "Exercise 4", "Exercise 3"), items.map { it.itemTitle })
        val exercises = items.filterIsInstance<WorkoutListItem.ExerciseItem>()
        // top and bottom mark a join to a neighbour: exercise 1 is joined below to exercise 2,
        // which is joined above. Exercises whose link no neighbour shares are joined to nothing.
        assertEquals(listOf(false to true, true to false, false to false, false to false, false to false), exercises.map { it.top to it.bottom })
        assertEquals(List(5) { "3 x 10" }, exercises.map { it.size })
        // Only a single recorded performance is shown as the last one.
        assertEquals(listOf("20 kg", null, null, null, null), exercises.map { it.progressDescription })

        fake.emit("startTrigger")
        val grouped = fake.await("openGroups")[0] as ExerciseGroupView.GroupedWorkout
        assertEquals("client-1", grouped.userId)
        // Groups follow links within a block only, so the two exercise 3 entries in different
        // blocks stay apart.
        assertEquals(listOf(listOf("1", "2"), listOf("3"), listOf("4"), listOf("3")), grouped.group.groups.map { group -> group.exercises.map { it.id } })
        // Each group carries its block's title, so both Main groups read "Main".
        assertEquals(listOf("Warm-up", "Warm-up", "Main", "Main"), grouped.group.groups.map { it.title })
    }
}
