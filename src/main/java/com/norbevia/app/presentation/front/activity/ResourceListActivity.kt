/*
 * Lists resources of the type in the intent's GetResourceListRequest, or lessons when none was
 * passed. The presenter loads through reloadTrigger, which fires on every resume, and replies with
 * displayList. A row tap travels through itemClickTrigger to the presenter, which calls
 * openResource back. An item without an attachment opens ResourceDisplayActivity, and any other
 * item is handed to FileOpener by the file extension of its URL.
 */
package com.norbevia.app.presentation.front.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityResourcelistBinding
import com.norbevia.app.domain.logic.opener.FileOpener
import com.norbevia.app.domain.presentation.resource.ResourceDisplayView
import com.norbevia.app.domain.presentation.resource.ResourceListPresenter
import com.norbevia.app.domain.presentation.resource.ResourceListView
import com.norbevia.app.domain.structure.model.ResourceList
import com.norbevia.app.domain.structure.request.GetResourceListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.adapter.ResourceListAdapter
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject

/**
 * Lessons, favourite lessons or other resources; a lesson opens in the app, another resource by
 * its kind.
 */
class ResourceListActivity : BaseActivity<ActivityResourcelistBinding>(), ResourceListView {

    override val activityLayout get() = R.layout.activity_resourcelist

    private val presenter: ResourceListPresenter by inject()

    /**
     * A getter, not a lazy value: each use asks Koin for the serializer again.
     */
    private val serializer get() = NorbeViaApplication.instance.koin.get<ParametersSerializer>()

    override val request by lazy {
        serializer.read(intent, GetResourceListRequest::class) ?: GetResourceListRequest(GetResourceListRequest.Type.LESSONS)
    }

    override val reloadTrigger = PublishSubject.create<Unit>()!!

    override val itemClickTrigger = PublishSubject.create<ResourceList.Item>()!!

    /**
     * Row taps go straight into itemClickTrigger.
     */
    private val adapter by lazy { ResourceListAdapter(this, itemClickTrigger::onNext) }

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { finish() }
        // The toolbar title follows the request type, one string for each of the three types.
        binding.toolbarTitle.setText(when (request.type) {
            GetResourceListRequest.Type.LESSONS -> R.string.resources_lessons
            GetResourceListRequest.Type.LESSONS_FAVORITE -> R.string.resources_lessons_favorite
            GetResourceListRequest.Type.OTHER -> R.string.resources_other
        })
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        presenter.subscribe(this)
    }

    override fun onDestroying() {
        presenter.unsubscribe(this)
    }

    override fun onResume() {
        super.onResume()
        // Again on coming back, so that a lesson just read no longer shows as unread.
        reloadTrigger.onNext(Unit)
    }

    override fun displayList(list: ResourceList) = adapter.setItems(list.items)

    override fun openResource(item: ResourceList.Item) {
        val url = item.attachmentUrl
        if (url == null) {
            val intent = Intent(this, ResourceDisplayActivity::class.java)
            // startActivity returns Unit, so returning it ends the method before the file branch.
            return startActivity(serializer.write(intent, listOf(ResourceDisplayView.Request(item.id, item.created))))
        }
        val opener = NorbeViaApplication.instance.koin.get<FileOpener>()
        // The query string is cut off first and the extension lowercased: a URL ending in
        // Guide.PDF?v=2 gives pdf. With no dot, substringAfterLast returns the whole string, which
        // matches no case and goes to openDownload.
        when (url.substringBefore('?').substringAfterLast('.').lowercase()) {
            "pdf" -> opener.openPDF(item.title, url)
            "png", "jpg", "jpeg", "gif", "webp" -> opener.openImage(item.title, url)
            "mp4", "mov", "3gp", "webm" -> opener.openVideo(item.title, url)
            else -> opener.openDownload(url)
        }
    }
}
