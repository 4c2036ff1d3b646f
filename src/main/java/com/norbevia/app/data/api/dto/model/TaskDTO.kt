package com.norbevia.app.data.api.dto.model

import com.norbevia.app.data.util.ApiDates
import com.norbevia.app.domain.structure.model.ProgressList
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.model.TaskStatus

/**
 * One entry of a day: type is "task" (id is its answer id), "workout" or "lesson" (id is the
 * lesson's id). A workout's blocks come as the model reads them.
 */
class TaskDTO(
    val type: String,
    val id: String,
    val title: String,
    val day: String,
    val status: TaskStatus,
    val icon_url: String?,
    val description: String?,
    val client_program_workout_blocks: List<TaskList.Item.Workout.Block>?
) {
    fun toItem(): TaskList.Item {
        val day = ApiDates.parseDay(day)
        return when (type) {
            "workout" -> TaskList.Item.Workout(id, description, client_program_workout_blocks.orEmpty(), day, status, title)
            "lesson" -> TaskList.Item.Lesson(id, day, title, status)
            else -> TaskList.Item.Task(id, icon_url, day, title, status)
        }
    }
}

class ProgressItemDTO(val id: String, val title: String, val history: List<RecordDTO>) {
    class RecordDTO(val day: String, val status: TaskStatus)

    fun toItem() = ProgressList.Item(id, title, history.map { ProgressList.Record(ApiDates.parseDay(it.day), it.status) })
}
