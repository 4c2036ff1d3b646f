/*
 * Lists each client's compliance as a name, a percent with done and total counts, and a progress
 * bar filled to that percent. A reload is asked for whenever the fragment becomes visible: on
 * resume when neither it nor a parent is hidden, and on each switch from hidden to shown. The
 * toolbar profile button opens ProfileActivity with no parameters.
 */
package com.norbevia.app.presentation.front.fragment

import android.content.Intent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbevia.app.R
import com.norbevia.app.databinding.FragmentClientcomplianceBinding
import com.norbevia.app.domain.presentation.client.ClientCompliancePresenter
import com.norbevia.app.domain.presentation.client.ClientComplianceView
import com.norbevia.app.domain.structure.model.ComplianceList
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.ProfileActivity
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.front.adapter.SimpleAdapter
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject

/**
 * Each client's share of the tasks due so far that are done, lowest first; reloads whenever shown.
 */
class ClientComplianceFragment : BaseFragment<FragmentClientcomplianceBinding>(), ClientComplianceView {

    override val fragmentLayout = R.layout.fragment_clientcompliance

    private val presenter: ClientCompliancePresenter by inject()

    override val reloadTrigger = PublishSubject.create<Unit>()

    private val adapter = SimpleAdapter<ComplianceList.Item>(R.layout.item_compliance) { view, item ->
        view.findViewById<TextView>(R.id.name).text = item.client.name
        // The string gets three numbers in this order: percent, done count, total count.
        view.findViewById<TextView>(R.id.percent).text = view.context.getString(R.string.compliance_percent, item.percent, item.done, item.all)
        // The bar takes the same percent as the text, so both always agree.
        view.findViewById<ProgressBar>(R.id.bar).progress = item.percent
    }

    override fun onCreated() {
        binding.toolbarProfile.setOnClickListener {
            val serializer = NorbeViaApplication.instance.koin.get<ParametersSerializer>()
            mContext.startActivity(serializer.write(Intent(mContext, ProfileActivity::class.java), emptyList()))
        }
        binding.recycler.layoutManager = LinearLayoutManager(mContext)
        binding.recycler.adapter = adapter
        presenter.subscribe(this)
    }

    override fun onDestroying() = presenter.unsubscribe(this)

    override fun onResume() {
        super.onResume()
        // Routed through onHiddenChanged so a resume reloads only when the fragment and its
        // parents are visible. A hidden tab stays idle until it is shown.
        onHiddenChanged(isHiddenOrParent())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Only the switch to shown reloads. Hiding does nothing.
        if (!hidden) reloadTrigger.onNext(Unit)
    }

    override fun displayCompliance(list: ComplianceList) = adapter.setItems(list.items)
}
