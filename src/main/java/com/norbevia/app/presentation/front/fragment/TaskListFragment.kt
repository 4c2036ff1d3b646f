/*
 * Shows a day-by-day task list as the view half of TaskListPresenter. The fragment exposes Rx
 * subjects as triggers for reloads, day selection, item clicks and status dialog results, which
 * the presenter reads after subscribe. The presenter then calls back into the render and
 * navigation methods. Calendar, adapter and click wiring must be done before subscribe, and
 * unsubscribe happens when the fragment is destroyed.
 */
package com.norbevia.app.presentation.front.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbevia.app.R
import com.norbevia.app.databinding.FragmentTasklistBinding
import com.norbevia.app.domain.presentation.calendar.CalendarView
import com.norbevia.app.domain.presentation.resource.ResourceDisplayView
import com.norbevia.app.domain.presentation.task.TaskListPresenter
import com.norbevia.app.domain.presentation.task.TaskListView
import com.norbevia.app.domain.presentation.task.TaskReminderView
import com.norbevia.app.domain.presentation.workout.WorkoutView
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.Configuration
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.request.GetResourceRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.ProfileActivity
import com.norbevia.app.presentation.front.activity.ResourceDisplayActivity
import com.norbevia.app.presentation.front.activity.TaskReminderActivity
import com.norbevia.app.presentation.front.activity.WorkoutActivity
import com.norbevia.app.presentation.front.adapter.TaskListAdapter
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.front.dialog.TaskStatusDialog
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.squareup.picasso.Picasso
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import org.jetbrains.anko.startActivity
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

class TaskListFragment : BaseFragment<FragmentTasklistBinding>(), TaskListView {

    override val fragmentLayout = R.layout.fragment_tasklist


    // Dependencies

    private val presenter: TaskListPresenter by inject()


    // Properties

    var initialDay: CalendarDay? = null
    /**
     * Built on first access in onCreated, so each adapter row click is fed straight into
     * itemClickTrigger.
     */
    private val adapter by lazy { TaskListAdapter(itemClickTrigger::onNext) }


    // Triggers

    override val reloadTrigger = PublishSubject.create<Unit>()

    /**
     * Starts with the current day, so a subscriber gets a day right away even before the user taps
     * the calendar.
     */
    override val dayClickTrigger = BehaviorSubject.createDefault(CalendarDay.current())

    /**
     * A BehaviorSubject with no default, so a new subscriber gets only the last clicked entry, if
     * there is one.
     */
    override val itemClickTrigger = BehaviorSubject.create<TaskListView.Item.Entry<*>>()

    override val statusDialogResultTrigger = BehaviorSubject.create<TaskListView.StatusDialogResult>()


    // Lifecycle

    override fun onCreated() {
        binding.toolbarProfile.setOnClickListener { mContext.startActivity<ProfileActivity>() }
        // Days picked in the calendar widget become dayClickTrigger events for the presenter.
        binding.dates.dayListener = { dayClickTrigger.onNext(it) }
        // initialDay is read only here, so it must be set before the fragment is created to have
        // any effect.
        initialDay?.let { binding.dates.changeDayTrigger.onNext(it) }
        // The range has a null start and ends one day after the current date, as computed by
        // Calendar.add.
        binding.dates.changeRangeTrigger.onNext(
            CalendarView.Range(
                null,
                CalendarDay { add(Calendar.DATE, 1) } // Set end date to tomorrow
            )
        )
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = adapter
        // Called last so the presenter sees a fully wired calendar, recycler and set of triggers.
        presenter.subscribe(this)
    }

    override fun onDestroying() {
        presenter.unsubscribe(this)
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs for hidden fragments, so the isVisible check skips reloading those;
        // onHiddenChanged covers the moment they are shown.
        if (isVisible) reloadTrigger.onNext(Unit)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) reloadTrigger.onNext(Unit)
    }


    // Render

    override fun displayConfiguration(configuration: Configuration) {
        binding.toolbarTitle.text = configuration.name
        Picasso.get().load(configuration.iconUrl).into(binding.toolbarIcon)
    }

    override fun displayItems(items: List<TaskListView.Item>) {
        adapter.setItems(items)
    }


    // Navigate

    override fun openLesson(request: GetResourceRequest) {
        // The request is rewritten as a one-element parameter list holding the lesson id and page
        // date, in the form ResourceDisplayActivity is handed.
        val parameters = listOf(
            ResourceDisplayView.Request(lessonId = request.lessonId, created = request.pageDate)
        )
        // The serializer comes from the application-wide Koin container and writes the parameter
        // list into the Intent before launch.
        val serializer = NorbeViaApplication.instance.getKoin().get<ParametersSerializer>()
        mContext.startActivity(serializer.write(Intent(mContext, ResourceDisplayActivity::class.java), parameters))
    }

    override fun openWorkout(workout: WorkoutView.WorkoutData) {
        // If the fragment has no context, the workout screen is simply not opened.
        context?.let {
            val parameters = listOf(workout)
            val serializer = NorbeViaApplication.instance.getKoin().get<ParametersSerializer>()
            it.startActivity(serializer.write(Intent(it, WorkoutActivity::class.java), parameters))
        }
    }

    override fun openStatusDialog(item: TaskListView.Item.Entry<TaskList.Item.Task>) {
        // Needs an attached context; the callback pairs the tapped entry with the chosen completed
        // flag and emits it for the presenter.
        TaskStatusDialog(
            context!!, item.origin.title, item.origin.day.toDate(), item.origin.iconUrl,
            { completed -> statusDialogResultTrigger.onNext(TaskListView.StatusDialogResult(item, completed)) }
        ).show()
    }

    override fun openReminder(request: TaskReminderView.Request) {
        val parameters = listOf(request)
        val serializer = NorbeViaApplication.instance.getKoin().get<ParametersSerializer>()
        // Same serialization path as openLesson, with the reminder request as the only parameter.
        mContext.startActivity(serializer.write(Intent(mContext, TaskReminderActivity::class.java), parameters))
    }
}
