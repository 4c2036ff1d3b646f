/*
 * Shows a progress list in a RecyclerView and opens a history screen for a chosen item. The
 * fragment acts as the presenter's view. It exposes the locale, time zone, request, current
 * calendar and two subjects, and it registers with the presenter in onCreated and unregisters in
 * onDestroying. Reloads go out through reloadTrigger whenever the fragment is visible. Entry taps
 * go out through entryClickTrigger. The presenter answers through displayItems and openHistory.
 */
package com.norbevia.app.presentation.front.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbevia.app.R
import com.norbevia.app.databinding.FragmentProgressBinding
import com.norbevia.app.domain.presentation.task.ProgressPresenter
import com.norbevia.app.domain.presentation.task.ProgressView
import com.norbevia.app.domain.structure.model.ProgressList
import com.norbevia.app.domain.structure.request.GetProgressRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.ProgressHistoryActivity
import com.norbevia.app.presentation.front.adapter.ProgressListAdapter
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.extension.getLocale
import com.norbevia.app.presentation.util.extension.getTimezone
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Locale
import java.util.NoSuchElementException
import java.util.TimeZone
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.getKoin

class ProgressFragment : BaseFragment<FragmentProgressBinding>(), ProgressView {

    /**
     * Resolved lazily from the attached context, so the first read must happen while the fragment
     * is attached; later reads reuse the cached value.
     */
    override val locale: Locale by lazy { context!!.getLocale() }
    override val timezone: TimeZone by lazy { context!!.getTimezone() }
    override val reloadTrigger: PublishSubject<Unit> = PublishSubject.create()
    /**
     * A BehaviorSubject replays the latest tapped entry to anyone who subscribes later.
     */
    override val entryClickTrigger: BehaviorSubject<ProgressView.Item.Entry> = BehaviorSubject.create()

    private val presenter: ProgressPresenter by inject()
    /**
     * The adapter receives onNext as its click callback, so each tap on an entry is pushed
     * straight into entryClickTrigger.
     */
    private val adapter: ProgressListAdapter by lazy { ProgressListAdapter(entryClickTrigger::onNext) }

    // The client request if the arguments hold one, otherwise the coach request
    override val request: GetProgressRequest by lazy {
        arguments?.let { parametersSerializer().read(it, GetProgressRequest.Client::class) }
                ?: parametersSerializer().read(arguments!!, GetProgressRequest.Coach::class)
                ?: throw NoSuchElementException()
    }
    /**
     * A getter, not a stored value, so each read returns a fresh Calendar set to the current time.
     */
    override val currentCalendar: Calendar get() = Calendar.getInstance()

    override val fragmentLayout = R.layout.fragment_progress

    override fun onCreated() {
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = adapter
        // Registration happens after the recycler has its layout manager and adapter, so items
        // passed to displayItems land in a ready list.
        presenter.subscribe(this)
    }

    override fun onDestroying() {
        presenter.unsubscribe(this)
    }

    override fun onResume() {
        super.onResume()
        // Reuses the visibility path, so resuming while visible requests a reload and resuming
        // while hidden does not.
        onHiddenChanged(isHiddenOrParent())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) reloadTrigger.onNext(Unit)
    }

    override fun displayItems(items: List<ProgressView.Item>) {
        adapter.setItems(items)
    }

    override fun openHistory(request: ProgressList.Item) {
        // The intent carries two parameters in order: the tapped item first, then this fragment's
        // own request.
        mContext.startActivity(parametersSerializer().write(Intent(mContext, ProgressHistoryActivity::class.java), listOf(request, this.request)))
    }

    /**
     * Resolved from the application's Koin context on each call.
     */
    private fun parametersSerializer(): ParametersSerializer =
            NorbeViaApplication.instance.getKoin().get()

}
