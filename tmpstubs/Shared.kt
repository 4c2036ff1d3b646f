// TEMPORARY compile stand-ins for the shared UI parts. Never ship this folder.
package com.norbevia.app.presentation.front.adapter

import com.norbevia.app.domain.presentation.message.ConversationListView
import com.norbevia.app.domain.presentation.task.TaskListView
import com.norbevia.app.domain.structure.model.ConversationList
import com.norbevia.app.presentation.front.base.adapter.ItemsAdapter
import io.reactivex.Observer

class TaskListAdapter(onClick: (TaskListView.Item.Entry<*>) -> Unit) : ItemsAdapter<TaskListView.Item>() {
    override fun onBind(view: android.view.View, position: Int, item: TaskListView.Item) = Unit
    override fun getLayoutId(viewType: Int) = 0
}
class ConversationListAdapter(itemClick: Observer<ConversationList.Item>, statusClick: Observer<Pair<ConversationList.Item, ConversationListView.Status>>) : ItemsAdapter<ConversationList.Item>() {
    override fun onBind(view: android.view.View, position: Int, item: ConversationList.Item) = Unit
    override fun getLayoutId(viewType: Int) = 0
}
