package com.norbevia.app.domain.presentation.client

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.TaskList
import io.reactivex.Observable

/**
 * A client's tasks, workouts and lessons of a day, as the coach sees them.
 */
interface ClientActionsView : View {
    val clientId: String
    val dayTrigger: Observable<CalendarDay>

    fun displayItems(items: TaskList)
}
