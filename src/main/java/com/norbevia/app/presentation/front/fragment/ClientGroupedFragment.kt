/*
 * Shows the coach's client groups as one flat list: each group's name row is followed by its
 * clients' rows. Tapping a client sends it to the presenter, which answers with openClient.
 * Reloads follow the same visibility rule as the compliance list, on resume only when visible and
 * on each switch to shown.
 */
package com.norbevia.app.presentation.front.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbevia.app.R
import com.norbevia.app.databinding.FragmentClientgroupedBinding
import com.norbevia.app.domain.presentation.client.ClientGroupedPresenter
import com.norbevia.app.domain.presentation.client.ClientGroupedView
import com.norbevia.app.domain.structure.model.Client
import com.norbevia.app.domain.structure.model.ClientGroupList
import com.norbevia.app.domain.structure.request.GetClientRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.ClientDisplayActivity
import com.norbevia.app.presentation.front.activity.ProfileActivity
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.front.base.adapter.ItemsAdapter
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject

/**
 * The coach's clients under their group names; reloads whenever it is shown.
 */
class ClientGroupedFragment : BaseFragment<FragmentClientgroupedBinding>(), ClientGroupedView {

    override val fragmentLayout = R.layout.fragment_clientgrouped

    private val presenter: ClientGroupedPresenter by inject()
    /**
     * A getter, so the serializer is fetched from Koin on each use and not stored.
     */
    private val serializer get() = NorbeViaApplication.instance.koin.get<ParametersSerializer>()

    override val reloadTrigger = PublishSubject.create<Unit>()
    override val clientClickTrigger = PublishSubject.create<Client>()

    /**
     * A group's name (a String) above its clients.
     */
    private val adapter = object : ItemsAdapter<Any>() {
        // Any item that is not a Client is a group name row (view type 0).
        override fun getItemViewType(position: Int) = if (items[position] is Client) 1 else 0
        override fun getLayoutId(viewType: Int) = if (viewType == 1) R.layout.item_client else R.layout.item_client_group
        override fun onBind(view: View, position: Int, item: Any) {
            (view as TextView).text = (item as? Client)?.name ?: item.toString()
            // Header rows get a null listener. This clears a client click listener left on a
            // reused view.
            view.setOnClickListener((item as? Client)?.let { client -> View.OnClickListener { clientClickTrigger.onNext(client) } })
        }
    }

    override fun onCreated() {
        binding.toolbarProfile.setOnClickListener {
            mContext.startActivity(serializer.write(Intent(mContext, ProfileActivity::class.java), emptyList()))
        }
        binding.recycler.layoutManager = LinearLayoutManager(mContext)
        binding.recycler.adapter = adapter
        presenter.subscribe(this)
    }

    override fun onDestroying() = presenter.unsubscribe(this)

    override fun onResume() {
        super.onResume()
        onHiddenChanged(isHiddenOrParent())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) reloadTrigger.onNext(Unit)
    }

    /**
     * Groups A with clients c1 and c2, and B with c3, become the list A, c1, c2, B, c3.
     */
    override fun displayGroups(groups: ClientGroupList) = adapter.setItems(groups.groups.flatMap { listOf(it.name) + it.clients })

    override fun openClient(request: GetClientRequest) {
        mContext.startActivity(serializer.write(Intent(mContext, ClientDisplayActivity::class.java), listOf(request)))
    }
}
