/*
 * Builds one row per requested item and records, for each, a function that reads that row's answer
 * from its widgets. Each tap on save emits the items copied with those answers. The answers list
 * is filled in onCreated before the presenter is subscribed. It is read only when save is clicked,
 * so every emission reflects the widgets' state at that moment.
 */
package com.norbevia.app.presentation.front.activity

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityReminderBinding
import com.norbevia.app.domain.presentation.task.TaskReminderPresenter
import com.norbevia.app.domain.presentation.task.TaskReminderView
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import org.koin.android.ext.android.inject

/**
 * Yesterday's unanswered tasks (a check box each) and workouts (done or not done), saved at once.
 */
class TaskReminderActivity : BaseActivity<ActivityReminderBinding>(), TaskReminderView {

    override val activityLayout get() = R.layout.activity_reminder

    private val presenter: TaskReminderPresenter by inject()

    /**
     * If the intent carries no request, the screen uses an empty list and shows no rows instead of
     * failing.
     */
    override val request by lazy {
        NorbeViaApplication.instance.koin.get<ParametersSerializer>().read(intent, TaskReminderView.Request::class)
                ?: TaskReminderView.Request(emptyList())
    }

    /**
     * Each item with whether its row is checked, or its workout marked done.
     */
    private val answers = mutableListOf<Pair<TaskReminderView.Item, () -> Boolean>>()

    /**
     * Each click runs every stored reader, in request order. For example, a checked task row
     * followed by a workout whose done button is unselected emits [task(isChecked = true),
     * workout(isChecked = false)].
     */
    override val saveTrigger: Observable<List<TaskReminderView.Item>> by lazy {
        binding.save.clicks().map { answers.map { (item, checked) -> item.copy(isChecked = checked()) } }
    }

    override fun onCreated() {
        request.items.forEach { item ->
            val row = layoutInflater.inflate(R.layout.item_reminder, binding.items, false)
            row.findViewById<TextView>(R.id.title).text = item.title
            item.iconUrl?.let { Picasso.get().load(it).into(row.findViewById<ImageView>(R.id.icon)) }
            // The check box starts from the item's own state.
            val check = row.findViewById<CheckBox>(R.id.check).apply { isChecked = item.isChecked }
            val done = row.findViewById<RadioButton>(R.id.done)
            // Workout rows hide the check box and show the answer group, whose done button is what
            // gets read for them.
            if (!item.isCheckBox) {
                check.visibility = View.GONE
                row.findViewById<View>(R.id.answer).visibility = View.VISIBLE
            }
            // The lambda captures this row's widgets, so the value is read at save time;
            // isCheckBox picks which widget answers.
            answers += item to { if (item.isCheckBox) check.isChecked else done.isChecked }
            binding.items.addView(row)
        }
        // Subscribing last means every row and reader exists before the presenter is attached.
        presenter.subscribe(this)
    }

    override fun onDestroying() {
        // Pairs with the subscribe in onCreated.
        presenter.unsubscribe(this)
    }

    override fun close() = finish()
}
