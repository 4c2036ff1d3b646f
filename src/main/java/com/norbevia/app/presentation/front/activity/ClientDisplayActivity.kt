/*
 * One of the coach's clients, with buttons for progress, data, messages and daily actions. The
 * client is reloaded on every onResume. Each button goes through the presenter, which calls one of
 * the open methods. open writes the requests into the Intent, and each target screen reads them
 * back by class.
 */
package com.norbevia.app.presentation.front.activity

import android.content.Intent
import com.jakewharton.rxbinding3.view.clicks
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityClientdisplayBinding
import com.norbevia.app.domain.presentation.client.ClientDisplayPresenter
import com.norbevia.app.domain.presentation.client.ClientDisplayView
import com.norbevia.app.domain.structure.model.Client
import com.norbevia.app.domain.structure.request.GetAlbumListRequest
import com.norbevia.app.domain.structure.request.GetClientRequest
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import com.norbevia.app.domain.structure.request.GetProgressRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject

/**
 * One of the coach's clients, with the way to their progress, data, messages and actions.
 */
class ClientDisplayActivity : BaseActivity<ActivityClientdisplayBinding>(), ClientDisplayView {

    override val activityLayout get() = R.layout.activity_clientdisplay

    private val presenter: ClientDisplayPresenter by inject()
    /**
     * A getter, so each use fetches the serializer from Koin again.
     */
    private val serializer get() = NorbeViaApplication.instance.koin.get<ParametersSerializer>()

    /**
     * If the intent holds no GetClientRequest, the first access throws NoSuchElementException.
     */
    override val request by lazy { serializer.read(intent, GetClientRequest::class) ?: throw NoSuchElementException() }

    /**
     * Emissions with no subscriber are lost, so reloads take effect only after presenter.subscribe
     * has run.
     */
    override val reloadTrigger = PublishSubject.create<Unit>()
    /**
     * Lazy, so binding is read only when the presenter first takes the clicks.
     */
    override val progressClickTrigger: Observable<Unit> by lazy { binding.buttonProgress.clicks() }
    override val metricsClickTrigger: Observable<Unit> by lazy { binding.buttonData.clicks() }
    override val messagesClickTrigger: Observable<Unit> by lazy { binding.buttonMessages.clicks() }
    override val clientActionsClickTrigger: Observable<Unit> by lazy { binding.buttonActions.clicks() }

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        presenter.subscribe(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, including coming back from a screen it opened, so
        // any changes made there are shown.
        reloadTrigger.onNext(Unit)
    }

    override fun onDestroying() = presenter.unsubscribe(this)

    override fun displayClient(client: Client) {
        binding.toolbarTitle.text = client.name
        binding.name.text = client.name
        // A client with no group shows blank text.
        binding.group.text = client.group.orEmpty()
        // Only loaded when a URL is present; the placeholder shows while the image loads.
        client.avatarUrl?.let { Picasso.get().load(it).placeholder(R.drawable.avatar_placeholder).into(binding.avatar) }
    }

    override fun openProgress(request: GetProgressRequest.Coach) = open(CoachProgressActivity::class.java, request)

    override fun openData(metricsRequest: GetMetricListRequest.Coach, albumsRequest: GetAlbumListRequest.Coach) =
            open(CoachDataActivity::class.java, metricsRequest, albumsRequest)

    override fun openMessages(request: GetMessageListRequest.Coach) = open(CoachMessageListActivity::class.java, request)

    override fun openClientActions(userID: String, userName: String) =
            open(ClientActionsActivity::class.java, ClientActionsActivity.Request(userID, userName))

    /**
     * vararg becomes a list, so one call carries one or more requests into the Intent.
     */
    private fun open(screen: Class<*>, vararg parameters: Any) = startActivity(serializer.write(Intent(this, screen), parameters.toList()))
}
