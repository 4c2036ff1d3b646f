/*
 * Picks one of three layouts per item kind. Empty needs no binding; Header shows done and total
 * counts, or a "none" text. Each Entry gets its title, a kind label chosen by its origin's
 * subtype, and a tinted status mark. Only entries react to taps.
 */
package com.norbevia.app.presentation.front.adapter

import android.view.View
import android.widget.TextView
import com.norbevia.app.R
import com.norbevia.app.domain.presentation.task.TaskListView.Item
import com.norbevia.app.domain.presentation.task.TaskListView.Status
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.presentation.front.base.adapter.ItemsAdapter

/**
 * The day's rows: a header counting the tasks left, each task, workout and lesson with a status
 * mark, or a placeholder when nothing is planned.
 */
class TaskListAdapter(private val onClick: (Item.Entry<*>) -> Unit) : ItemsAdapter<Item>() {

    /**
     * These numbers index getLayoutId's list and must stay in the same order.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        Item.Empty -> 0
        is Item.Header -> 1
        is Item.Entry<*> -> 2
    }

    override fun getLayoutId(viewType: Int) =
            listOf(R.layout.item_task_empty, R.layout.item_section_header, R.layout.item_task_entry)[viewType]

    override fun onBind(view: View, position: Int, item: Item) {
        when (item) {
            Item.Empty -> Unit
            is Item.Header -> view.findViewById<TextView>(R.id.title).text =
                    if (item.allCount == 0) view.context.getString(R.string.tasks_header_none)
                    else view.context.getString(R.string.tasks_header, item.doneCount, item.allCount)
            is Item.Entry<*> -> {
                view.findViewById<TextView>(R.id.title).text = item.origin.title
                view.findViewById<TextView>(R.id.kind).setText(when (item.origin) {
                    is TaskList.Item.Task -> R.string.task_kind_task
                    is TaskList.Item.Lesson -> R.string.task_kind_lesson
                    is TaskList.Item.Workout -> R.string.task_kind_workout
                })
                // mutate gives this view its own drawable state, so the tint does not spread to
                // other views sharing the same background.
                view.findViewById<View>(R.id.status).background.mutate().setTint(view.context.getColor(color(item.status)))
                view.setOnClickListener { onClick(item) }
            }
        }
    }

    private fun color(status: Status) = when (status) {
        Status.DONE -> R.color.done
        Status.UNDONE -> R.color.undone
        Status.TODO, Status.UNKNOWN -> R.color.todo
        Status.LOCKED, Status.NONE -> R.color.locked
    }
}
