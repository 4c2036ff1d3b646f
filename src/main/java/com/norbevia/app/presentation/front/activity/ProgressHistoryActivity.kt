/*
 * Shows the history of one progress item passed in the intent, with no presenter. The item is read
 * once in onCreated, so the list never reloads while the screen is open. Each record's day is
 * formatted with the history date pattern, and its status is mapped to a label and a colour. A
 * missing item throws NoSuchElementException as the screen is created.
 */
package com.norbevia.app.presentation.front.activity

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityProgresshistoryBinding
import com.norbevia.app.domain.structure.model.ProgressList
import com.norbevia.app.domain.structure.model.TaskStatus
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.adapter.SimpleAdapter
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.extension.dateFormatter
import java.util.NoSuchElementException

/**
 * One progress item's days with their status, newest first.
 */
class ProgressHistoryActivity : BaseActivity<ActivityProgresshistoryBinding>() {

    override val activityLayout get() = R.layout.activity_progresshistory

    private val dateFormat by dateFormatter(R.string.history_dateformat)

    private val adapter = SimpleAdapter<ProgressList.Record>(R.layout.item_history) { view, record ->
        view.findViewById<TextView>(R.id.date).text = dateFormat.format(record.day.toDate())
        val (text, color) = when (record.status) {
            TaskStatus.DONE -> R.string.history_done to R.color.done
            TaskStatus.UNDONE -> R.string.history_undone to R.color.undone
            TaskStatus.UNKNOWN -> R.string.history_unknown to R.color.todo
        }
        view.findViewById<TextView>(R.id.status).apply {
            setText(text)
            // The activity's getColor turns the colour resource into an ARGB int.
            setTextColor(getColor(color))
        }
    }

    override fun onCreated() {
        val item = NorbeViaApplication.instance.koin.get<ParametersSerializer>().read(intent, ProgressList.Item::class)
                ?: throw NoSuchElementException()
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        binding.toolbarTitle.text = item.title
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        // Sorting by day puts the newest record first, whatever order the history comes in.
        adapter.setItems(item.history.sortedByDescending { it.day })
    }

    /**
     * Nothing to release, as no presenter was subscribed.
     */
    override fun onDestroying() = Unit
}
