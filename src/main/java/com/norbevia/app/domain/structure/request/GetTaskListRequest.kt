/*
 * Tasks of one day, either for the client itself or for a client the coach names.
 */
package com.norbevia.app.domain.structure.request

import com.norbevia.app.domain.structure.model.CalendarDay

sealed class GetTaskListRequest {
    /**
     * Both kinds carry the day, so code can read it without checking which kind it has.
     */
    abstract val day: CalendarDay

    data class Client(override val day: CalendarDay) : GetTaskListRequest()
    data class Coach(val clientId: String, override val day: CalendarDay) : GetTaskListRequest()
}
