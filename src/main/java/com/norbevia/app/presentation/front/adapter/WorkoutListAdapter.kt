/*
 * Uses two view types. Headers get only a title; exercises also get an icon, a size, an optional
 * progress line and two connector segments. Each exercise's top and bottom flags decide which half
 * of the connector shows.
 */
package com.norbevia.app.presentation.front.adapter

import android.view.View
import android.widget.TextView
import com.norbevia.app.R
import com.norbevia.app.domain.structure.model.WorkoutListItem
import com.norbevia.app.presentation.front.base.adapter.ItemsAdapter

/**
 * A workout's overview: block headers, then their exercises, linked exercises joined by a line.
 */
class WorkoutListAdapter : ItemsAdapter<WorkoutListItem>() {

    /**
     * Any item that is not a header uses the exercise layout.
     */
    override fun getItemViewType(position: Int) = if (items[position] is WorkoutListItem.HeaderItem) HEADER else EXERCISE

    override fun getLayoutId(viewType: Int) = if (viewType == HEADER) R.layout.item_workout_header else R.layout.item_workout_exercise

    override fun onBind(view: View, position: Int, item: WorkoutListItem) {
        view.findViewById<TextView>(R.id.title).text = item.itemTitle
        // Headers have nothing past the title.
        if (item !is WorkoutListItem.ExerciseItem) return
        view.findViewById<TextView>(R.id.icon).text = item.icon
        view.findViewById<TextView>(R.id.size).text = item.size
        view.findViewById<TextView>(R.id.last).apply {
            text = item.progressDescription
            // A blank progress description hides the line instead of leaving an empty gap.
            visibility = if (item.progressDescription.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        // INVISIBLE keeps the segment's space, so hidden connectors do not shift the row.
        view.findViewById<View>(R.id.top).visibility = if (item.top) View.VISIBLE else View.INVISIBLE
        view.findViewById<View>(R.id.bottom).visibility = if (item.bottom) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        private const val HEADER = 0
        private const val EXERCISE = 1
    }
}
