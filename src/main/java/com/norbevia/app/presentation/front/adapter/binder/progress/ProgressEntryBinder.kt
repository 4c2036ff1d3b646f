/*
 * Rebuilds the week strip on every bind. Each day becomes an equal-width TextView showing the
 * number from day.day.day on its status colour. A null lastWeek hides the strip, and tapping the
 * row passes the entry to onClick.
 */
package com.norbevia.app.presentation.front.adapter.binder.progress

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norbevia.app.R
import com.norbevia.app.domain.presentation.task.ProgressView
import com.norbevia.app.domain.structure.model.TaskStatus
import com.norbevia.app.presentation.front.base.adapter.Binder

/**
 * An item's title and, in the current month, its last week as seven day marks coloured by status.
 */
class ProgressEntryBinder(private val onClick: (ProgressView.Item.Entry) -> Unit) :
        Binder<ProgressView.Item.Entry>(ProgressView.Item.Entry::class, R.layout.item_progress_entry) {

    override fun bind(view: View, item: ProgressView.Item.Entry) {
        view.findViewById<TextView>(R.id.title).text = item.data.title
        val week = view.findViewById<LinearLayout>(R.id.week)
        // Rows are reused, so the previous entry's days must be removed before new ones are added.
        week.removeAllViews()
        week.visibility = if (item.lastWeek == null) View.GONE else View.VISIBLE
        item.lastWeek?.forEach { day ->
            week.addView(TextView(view.context).apply {
                text = day.day.day.toString()
                gravity = Gravity.CENTER
                setTextColor(view.context.getColor(R.color.on_primary))
                // A null status gets the locked colour.
                setBackgroundColor(view.context.getColor(when (day.status) {
                    TaskStatus.DONE -> R.color.done
                    TaskStatus.UNDONE -> R.color.undone
                    TaskStatus.UNKNOWN -> R.color.todo
                    null -> R.color.locked
                }))
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply { marginEnd = (3 * view.resources.displayMetrics.density).toInt() })
        }
        view.setOnClickListener { onClick(item) }
    }
}
