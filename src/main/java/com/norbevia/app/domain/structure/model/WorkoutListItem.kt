/*
 * Sealed pair of row kinds; the base itemTitle is set from each subclass's title.
 */
package com.norbevia.app.domain.structure.model

sealed class WorkoutListItem(val itemTitle: String?) {
    /**
     * The non-null title becomes itemTitle; group_link defaults to an empty string.
     */
    data class ExerciseItem(
        val id: String,
        val title: String,
        val description: String?,
        val size: String,
        val icon: String,
        val progressDescription: String?,
        val event_date: String?,
        val video_link: String?,
        val group_link: String = "",
        val top: Boolean,
        val bottom: Boolean,

        ) : WorkoutListItem(title)

    /**
     * Here itemTitle may be null.
     */
    data class HeaderItem(val blockTitle: String?) : WorkoutListItem(blockTitle)
}
