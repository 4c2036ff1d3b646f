/*
 * Shows one resource named by a ResourceDisplayView.Request read from the intent, which the
 * presenter reads through request. The presenter loads it and answers with displayResource. Clicks
 * on the attachment button reach the presenter through attachmentClickTrigger.
 */
package com.norbevia.app.presentation.front.activity

import android.text.Html
import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityResourcedisplayBinding
import com.norbevia.app.domain.presentation.resource.ResourceDisplayPresenter
import com.norbevia.app.domain.presentation.resource.ResourceDisplayView
import com.norbevia.app.domain.structure.model.Resource
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import io.reactivex.subjects.BehaviorSubject
import org.koin.android.ext.android.inject
import java.util.NoSuchElementException

/**
 * A lesson: its title, its HTML body, and its attachment when it has one.
 */
class ResourceDisplayActivity : BaseActivity<ActivityResourcedisplayBinding>(), ResourceDisplayView {

    override val activityLayout get() = R.layout.activity_resourcedisplay

    private val presenter: ResourceDisplayPresenter by inject()

    override val request by lazy {
        NorbeViaApplication.instance.koin.get<ParametersSerializer>().read(intent, ResourceDisplayView.Request::class)
                ?: throw NoSuchElementException()
    }

    /**
     * A BehaviorSubject created with a default value hands Unit to the presenter as it subscribes,
     * so the resource loads once without any call from the activity.
     */
    override val reloadTrigger = BehaviorSubject.createDefault(Unit)!!

    override val attachmentClickTrigger by lazy { binding.attachment.clicks() }

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { finish() }
        presenter.subscribe(this)
    }

    override fun onDestroying() {
        presenter.unsubscribe(this)
    }

    override fun displayResource(resource: Resource) {
        binding.toolbarTitle.text = resource.title
        // FROM_HTML_MODE_COMPACT separates block elements with single line breaks.
        binding.body.text = Html.fromHtml(resource.body, Html.FROM_HTML_MODE_COMPACT)
        // The button is hidden when there is no attachment URL, so its clicks come only for a
        // resource that has one.
        binding.attachment.visibility = if (resource.attachmentUrl != null) View.VISIBLE else View.GONE
    }
}
