/*
 * Saves the user's answers to the task reminder. Each save emission becomes one task update, and
 * the screen closes when the update emits.
 */
package com.norbevia.app.domain.presentation.task

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.TaskStatus
import com.norbevia.app.domain.structure.request.UpdateTaskRequest

class TaskReminderPresenter(private val updateTaskOperation: Operation<UpdateTaskRequest, Unit>) : Presenter<TaskReminderView>() {

    override fun onSubscribed(view: TaskReminderView) {
        // Checked items become DONE and unchecked ones UNDONE; UNKNOWN is never sent. For example,
        // [a checked, b unchecked] becomes Client([Item(a, DONE), Item(b, UNDONE)]). Because of
        // flatMap, a second save made while one is still running starts its own update. The update
        // runs through runWith with the form and load flags set. The subscription is disposed
        // together with the view.
        view.saveTrigger
                .map { items -> UpdateTaskRequest.Client(items.map { UpdateTaskRequest.Item(it.answerId, if (it.isChecked) TaskStatus.DONE else TaskStatus.UNDONE) }) }
                .flatMap { updateTaskOperation(it).runWith(view, form = true, load = true) }
                .subscribe { view.close() }
                .disposedBy(view)
    }
}
