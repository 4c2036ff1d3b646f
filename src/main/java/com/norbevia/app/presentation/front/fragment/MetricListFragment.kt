/*
 * Lists the metrics, each with its name and its last recorded value formatted with its unit. It
 * reports taps to the presenter, which answers with openMetric. The request comes from the
 * arguments, and a reload is asked for on every resume.
 */
package com.norbevia.app.presentation.front.fragment

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbevia.app.R
import com.norbevia.app.databinding.FragmentMetriclistBinding
import com.norbevia.app.domain.presentation.metric.MetricListPresenter
import com.norbevia.app.domain.presentation.metric.MetricListView
import com.norbevia.app.domain.structure.model.Metric
import com.norbevia.app.domain.structure.model.MetricList
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.MetricActivity
import com.norbevia.app.presentation.front.adapter.SimpleAdapter
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.module.MetricFormatter
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject

/**
 * The metrics with their latest value; reloaded on each resume.
 */
class MetricListFragment : BaseFragment<FragmentMetriclistBinding>(), MetricListView {

    override val fragmentLayout = R.layout.fragment_metriclist

    private val presenter: MetricListPresenter by inject()

    /**
     * Read lazily from the arguments, client request first and then coach request. Fails with
     * NoSuchElementException if the arguments hold neither.
     */
    override val metricsRequest by lazy { arguments!!.metricsRequest() }
    override val reloadTrigger: PublishSubject<Unit> = PublishSubject.create()
    override val metricClickTrigger: PublishSubject<Metric> = PublishSubject.create()

    /**
     * Lazy so MetricFormatter is built from mContext only when onCreated first uses the adapter.
     */
    private val adapter by lazy {
        val formatter = MetricFormatter(mContext)
        SimpleAdapter<Metric>(R.layout.item_metric) { view, metric ->
            view.findViewById<TextView>(R.id.name).text = metric.name
            // The latest value is the last one in the list. A metric with no values passes null to
            // the formatter.
            view.findViewById<TextView>(R.id.value).text = formatter.format(metric.values.lastOrNull()?.value, metric.unit)
            view.setOnClickListener { metricClickTrigger.onNext(metric) }
        }
    }

    override fun onCreated() {
        binding.recycler.layoutManager = LinearLayoutManager(mContext)
        binding.recycler.adapter = adapter
        // Subscribed after the adapter is attached, so results that arrive at once have a list to
        // fill.
        presenter.subscribe(this)
    }

    override fun onDestroying() = presenter.unsubscribe(this)

    override fun onResume() {
        super.onResume()
        // Also fires on the first resume, right after onCreated has subscribed the presenter, so
        // that is where the first load comes from.
        reloadTrigger.onNext(Unit)
    }

    override fun displayMetrics(metrics: MetricList) = adapter.setItems(metrics.items)

    override fun openMetric(metric: Metric, request: GetMetricListRequest) {
        // The metric and the request are written in this order, which is the order MetricActivity
        // reads its parameters in.
        mContext.startActivity(NorbeViaApplication.instance.koin.get<ParametersSerializer>()
                .write(Intent(mContext, MetricActivity::class.java), listOf(metric, request)))
    }
}
