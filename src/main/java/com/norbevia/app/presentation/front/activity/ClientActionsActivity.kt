/*
 * Shows a coach what one client has to do on a chosen day. The date strip pushes each picked day
 * into dayTrigger, and the presenter answers with displayItems. The client comes from the intent.
 */
package com.norbevia.app.presentation.front.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityClientActionsBinding
import com.norbevia.app.domain.presentation.client.ClientActionsPresenter
import com.norbevia.app.domain.presentation.client.ClientActionsView
import com.norbevia.app.domain.presentation.task.TaskListView
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.adapter.TaskListAdapter
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import io.reactivex.subjects.BehaviorSubject
import org.koin.android.ext.android.inject

/**
 * A client's tasks, workouts and lessons of the day picked, as the coach sees them.
 */
class ClientActionsActivity : BaseActivity<ActivityClientActionsBinding>(), ClientActionsView {

    /**
     * Written into the intent by ClientDisplayActivity.openClientActions and read back here by its
     * class.
     */
    data class Request(val clientId: String, val name: String)

    override val activityLayout get() = R.layout.activity_client_actions

    private val presenter: ClientActionsPresenter by inject()
    /**
     * The click handler is empty, so tapping a row does nothing.
     */
    private val adapter by lazy { TaskListAdapter { } }

    private val parameters by lazy {
        // If the intent holds no Request, the first access throws NoSuchElementException.
        NorbeViaApplication.instance.koin.get<ParametersSerializer>().read(intent, Request::class) ?: throw NoSuchElementException()
    }
    override val clientId get() = parameters.clientId
    /**
     * Created with no default, so nothing loads until the date strip reports a day. A later
     * subscriber still gets the last day picked.
     */
    override val dayTrigger = BehaviorSubject.create<CalendarDay>()

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        binding.toolbarTitle.text = parameters.name
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        // Set before subscribing, so each picked day reaches the subject.
        binding.dates.dayListener = dayTrigger::onNext
        presenter.subscribe(this)
    }

    override fun onDestroying() = presenter.unsubscribe(this)

    override fun displayItems(items: TaskList) = adapter.setItems(
            items.items.map { TaskListView.Item.Entry(it, TaskListView.Status.valueOf(it.status.name)) }.ifEmpty { listOf(TaskListView.Item.Empty) })
}
