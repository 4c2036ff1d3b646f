package com.norbevia.app.domain.presentation.task

import com.norbevia.app.domain.architecture.mvp.View
import io.reactivex.Observable

/**
 * Yesterday's tasks and workouts that have no answer yet.
 */
interface TaskReminderView : View {

    data class Request(val items: List<Item>)

    /**
     * A workout (no check box) is answered as done or not done.
     */
    data class Item(val isChecked: Boolean, val title: String, val answerId: String, val iconUrl: String?, val isCheckBox: Boolean)

    val request: Request

    /**
     * The items as the user answered them.
     */
    val saveTrigger: Observable<List<Item>>

    fun close()
}
