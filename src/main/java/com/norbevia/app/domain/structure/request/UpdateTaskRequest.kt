package com.norbevia.app.domain.structure.request

import com.norbevia.app.domain.structure.model.TaskStatus

sealed class UpdateTaskRequest {
    data class Client(val items: List<Item>) : UpdateTaskRequest()

    /**
     * answerId is a task's answer id or a workout's id.
     */
    data class Item(val answerId: String, val status: TaskStatus)
}
