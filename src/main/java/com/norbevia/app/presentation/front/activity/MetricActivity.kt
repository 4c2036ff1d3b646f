/*
 * Shows one metric passed in the starting intent and leaves loading and adding to a presenter,
 * which reads the MetricView triggers. The metric and the request are read lazily from the intent,
 * so they are decoded on first use; a missing metric throws NoSuchElementException at that point.
 * onCreated sets up the toolbar and list and then subscribes the presenter. Every resume fires
 * reloadTrigger, and the presenter answers through displayMetric. A tap on the add button reaches
 * the presenter through addClickTrigger, and the presenter replies with openAddMetric.
 */
package com.norbevia.app.presentation.front.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding3.view.clicks
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityMetricBinding
import com.norbevia.app.domain.presentation.metric.MetricPresenter
import com.norbevia.app.domain.presentation.metric.MetricView
import com.norbevia.app.domain.structure.model.Metric
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.adapter.SimpleAdapter
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.front.fragment.metricsRequest
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.extension.dateFormatter
import com.norbevia.app.presentation.util.module.MetricFormatter
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import java.util.NoSuchElementException

/**
 * One metric: its latest value, the change from the one before, and every value newest first.
 */
class MetricActivity : BaseActivity<ActivityMetricBinding>(), MetricView {

    override val activityLayout get() = R.layout.activity_metric

    private val presenter: MetricPresenter by inject()
    private val serializer by lazy { NorbeViaApplication.instance.koin.get<ParametersSerializer>() }
    /**
     * First read by the toolbar title in onCreated, by metricId, or by the row binder, which takes
     * its unit from this intent copy.
     */
    private val metric by lazy { serializer.read(intent, Metric::class) ?: throw NoSuchElementException() }
    private val formatter by lazy { MetricFormatter(this) }
    private val dateFormat by dateFormatter(R.string.data_dateformat)

    override val metricId get() = metric.id
    /**
     * The !! means an intent started without extras fails here instead of giving an empty request.
     */
    override val request by lazy { intent.extras!!.metricsRequest() }
    /**
     * A PublishSubject keeps no value, so each reload reaches only the observers subscribed when
     * onNext runs.
     */
    override val reloadTrigger: PublishSubject<Unit> = PublishSubject.create()
    override val addClickTrigger by lazy { binding.add.clicks() }

    private val adapter = SimpleAdapter<Metric.Value>(R.layout.item_metric) { view, value ->
        view.findViewById<TextView>(R.id.name).text = dateFormat.format(value.day.toDate())
        view.findViewById<TextView>(R.id.value).text = formatter.format(value.value, metric.unit)
    }

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        binding.toolbarTitle.text = metric.name
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        presenter.subscribe(this)
    }

    override fun onDestroying() = presenter.unsubscribe(this)

    override fun onResume() {
        super.onResume()
        reloadTrigger.onNext(Unit)
    }

    override fun displayMetric(metric: Metric, change: MetricView.Change) {
        // The first value is shown as the latest; with no values, firstOrNull hands null to the
        // formatter.
        binding.value.text = formatter.format(metric.values.firstOrNull()?.value, metric.unit)
        binding.change.text = formatter.format(change, metric.unit)
        binding.change.setCompoundDrawablesRelativeWithIntrinsicBounds(formatter.getIcon(change), null, null, null)
        // The rows come from the metric the presenter sent, not from the intent's copy.
        adapter.setItems(metric.values)
    }

    override fun openAddMetric(metric: Metric, request: GetMetricListRequest) {
        // The metric and the request travel together in one intent, in that order, through the
        // serializer.
        startActivity(serializer.write(Intent(this, AddMetricActivity::class.java), listOf(metric, request)))
    }
}
