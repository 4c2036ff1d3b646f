package com.norbevia.app.presentation.front.activity

import com.norbevia.app.BuildConfig
import com.norbevia.app.R
import com.norbevia.app.data.api.interceptor.HeadersInterceptor
import com.norbevia.app.databinding.ActivityCoachmessagelistBinding
import com.norbevia.app.domain.presentation.socket.SocketPresenter
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.front.fragment.MessageListFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.util.extension.withExtras

/**
 * One of the coach's conversations; the title becomes the client's name once the thread loads.
 */
class CoachMessageListActivity : BaseActivity<ActivityCoachmessagelistBinding>() {

    override val activityLayout get() = R.layout.activity_coachmessagelist

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        val koin = NorbeViaApplication.instance.koin
        val request = koin.get<ParametersSerializer>().read(intent, GetMessageListRequest.Coach::class) ?: throw NoSuchElementException()
        // The main screen connects the socket; opened without it, the thread connects it itself.
        if (runCatching { SocketPresenter.consumer }.isFailure) {
            SocketPresenter.onConnected(koin.get<HeadersInterceptor>().token.orEmpty(), BuildConfig.SOCKET_URL)
        }
        if (supportFragmentManager.findFragmentById(R.id.containerFragment) == null) {
            supportFragmentManager.beginTransaction().add(R.id.containerFragment, MessageListFragment().withExtras(request)).commit()
        }
    }

    override fun onDestroying() = Unit
}
