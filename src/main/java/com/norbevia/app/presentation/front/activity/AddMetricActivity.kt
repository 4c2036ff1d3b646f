/*
 * Lets the user enter today's value for one metric, passed in through the intent. onCreated fills
 * the toolbar, unit and date from that metric, then subscribes the presenter. The presenter reads
 * the view's properties and listens to saveTrigger. Each save click emits the typed text together
 * with today's day. showInvalidValue marks the input field and close finishes the screen.
 */
package com.norbevia.app.presentation.front.activity

import com.jakewharton.rxbinding3.view.clicks
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityAddmetricBinding
import com.norbevia.app.domain.presentation.metric.AddMetricPresenter
import com.norbevia.app.domain.presentation.metric.AddMetricView
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.Metric
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.front.fragment.metricsRequest
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.extension.dateFormatter
import com.norbevia.app.presentation.util.extension.getTimezone
import org.koin.android.ext.android.inject
import java.util.Calendar
import java.util.NoSuchElementException

/**
 * A value of a metric for today.
 */
class AddMetricActivity : BaseActivity<ActivityAddmetricBinding>(), AddMetricView {

    override val activityLayout get() = R.layout.activity_addmetric

    private val presenter: AddMetricPresenter by inject()
    private val metric by lazy {
        // Read on first access, which is in onCreated. If the intent holds no Metric, that access
        // throws NoSuchElementException.
        NorbeViaApplication.instance.koin.get<ParametersSerializer>().read(intent, Metric::class) ?: throw NoSuchElementException()
    }
    private val dateFormat by dateFormatter(R.string.data_dateformat)

    override val request get() = metric.id
    /**
     * A new Calendar on every read, so it holds the time of that read.
     */
    override val currentCalendar: Calendar get() = Calendar.getInstance()
    override val timezone by lazy { getTimezone() }
    /**
     * extras!! throws if the intent was started without extras.
     */
    override val originRequest by lazy { intent.extras!!.metricsRequest() }
    /**
     * The text and the day are read at click time. CalendarDay.current() takes today in the
     * device's zone, so a click just after midnight gives the new day.
     */
    override val saveTrigger by lazy { binding.save.clicks().map { binding.inputValue.text.toString() to CalendarDay.current() } }

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        binding.toolbarTitle.text = metric.name
        binding.unit.text = metric.unit
        binding.day.text = dateFormat.format(CalendarDay.current().toDate())
        // Subscribed last, after the views the triggers depend on are set up.
        presenter.subscribe(this)
    }

    override fun onDestroying() = presenter.unsubscribe(this)

    override fun showInvalidValue() {
        // The message appears on the input field itself.
        binding.inputValue.error = getString(R.string.metric_invalid)
    }

    override fun close() = finish()
}
