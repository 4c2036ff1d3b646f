package com.norbevia.app.presentation.front.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.StateListDrawable
import android.view.Menu
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norbevia.app.BuildConfig
import com.norbevia.app.R
import com.norbevia.app.data.api.interceptor.HeadersInterceptor
import com.norbevia.app.databinding.ActivityMainBinding
import com.norbevia.app.domain.presentation.main.MainPresenter
import com.norbevia.app.domain.presentation.main.MainView
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.util.module.Navbar
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import java.util.HashMap

/**
 * The tabs of the app's navbar, each tab's fragment made once and then hidden or shown.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), MainView {

    override val activityLayout get() = R.layout.activity_main

    private val presenter: MainPresenter by inject()

    private val navbar by lazy { NorbeViaApplication.instance.koin.get<Navbar>() }

    private val reloadTrigger = PublishSubject.create<Unit>()

    private val receivedTrigger = PublishSubject.create<Int>()

    private val badgeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getStringExtra(BADGE)?.toIntOrNull()?.let(receivedTrigger::onNext)
        }
    }

    override fun onCreated() {
        LocalBroadcastManager.getInstance(this).registerReceiver(badgeReceiver, IntentFilter(CLIENT_BADGE))
        presenter.subscribe(this)
    }

    override fun onDestroying() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(badgeReceiver)
        presenter.unsubscribe(this)
    }

    override fun onResume() {
        super.onResume()
        reloadTrigger.onNext(Unit)
    }

    override fun displayNavbar() {
        navbar.items.forEachIndexed { index, item ->
            binding.navbar.menu.add(Menu.NONE, index, index, item.title).icon = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_checked), getDrawable(item.enabledIcon))
                addState(intArrayOf(), getDrawable(item.disabledIcon))
            }
        }
        binding.navbar.itemIconTintList = null
        binding.navbar.setOnNavigationItemSelectedListener { showTab(it.itemId); true }
        showTab(0)
    }

    /**
     * A new tab's fragment is added hidden, so that showing it calls its onHiddenChanged(false).
     */
    private fun showTab(index: Int) {
        val tag = "tab$index"
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragment = navbar.items[index].create()
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, tag).hide(fragment).commitNow()
        }
        supportFragmentManager.beginTransaction().apply {
            supportFragmentManager.fragments.forEach { if (it.tag == tag) show(it) else hide(it) }
        }.commit()
    }

    override fun getUnreadMessagesCountReloadTrigger() = reloadTrigger

    override fun getUnreadMessagesCountReceivedTrigger() = receivedTrigger

    override fun setMessagesBadge(number: Int?) {
        val tab = navbar.items.indexOfFirst { it.title == R.string.navbar_messages }
        if (number == null) binding.navbar.removeBadge(tab) else binding.navbar.getOrCreateBadge(tab).number = number
    }

    override fun getUnreadMessagesCountRequest() =
            if (NorbeViaApplication.instance.isClient) GetMessageListRequest.Client else GetMessageListRequest.Coach("")

    override fun getTokenInfo() = NorbeViaApplication.instance.koin.get<HeadersInterceptor>().token.orEmpty()

    override fun getSocketUrl() = BuildConfig.SOCKET_URL

    override fun broadcastConversationState(conversations: HashMap<String, Map<String, Any>>) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(CONVERSATION_STATE).putExtra(CONVERSATION, conversations))
    }

    companion object {
        const val CLIENT_BADGE = "broadcastClientBadge"
        const val BADGE = "badge"
        const val CONVERSATION_STATE = "broadcastConverstationState"
        const val CONVERSATION = "conversation"
    }
}
