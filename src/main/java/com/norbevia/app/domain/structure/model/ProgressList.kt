package com.norbevia.app.domain.structure.model

data class ProgressList(val items: List<Item>) {
    /**
     * history is never empty: an item shows only once it has a record.
     */
    data class Item(val id: String, val title: String, val history: List<Record>)

    data class Record(val day: CalendarDay, val status: TaskStatus)
}
