package com.norbevia.app.presentation.front.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.norbevia.app.R
import com.norbevia.app.domain.presentation.message.ConversationListView.Status
import com.norbevia.app.domain.structure.model.ConversationList
import com.norbevia.app.presentation.front.base.adapter.ItemsAdapter
import com.norbevia.app.presentation.util.extension.dateFormatter
import com.norbevia.app.presentation.util.extension.getTimezone
import io.reactivex.Observer

/**
 * The coach's conversations: name, last message and its time, an unread mark and a done toggle.
 * Taps go to the fragment's subjects.
 */
class ConversationListAdapter(
        private val itemClick: Observer<ConversationList.Item>,
        private val statusClick: Observer<Pair<ConversationList.Item, Status>>
) : ItemsAdapter<ConversationList.Item>() {

    override fun getLayoutId(viewType: Int) = R.layout.item_conversation

    override fun onBind(view: View, position: Int, item: ConversationList.Item) {
        val dateFormat by view.context.dateFormatter(R.string.conversation_date_format, view.context.getTimezone())
        view.findViewById<TextView>(R.id.name).apply {
            text = item.name
            typeface = if (item.unread) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        view.findViewById<TextView>(R.id.content).text = item.lastContent
        view.findViewById<TextView>(R.id.date).text = dateFormat.format(item.lastDate)
        view.findViewById<View>(R.id.unread).visibility = if (item.unread) View.VISIBLE else View.INVISIBLE
        view.findViewById<CheckBox>(R.id.done).apply {
            isChecked = item.done
            // The click has already toggled the box: its new state is the status asked for.
            setOnClickListener { statusClick.onNext(item to if (isChecked) Status.DONE else Status.UNDONE) }
        }
        view.setOnClickListener { itemClick.onNext(item) }
    }
}
