/*
 * Shows a coach's conversation list with search and tabs, driven by ConversationListPresenter. The
 * fragment exposes click, search, tab and reload streams as ConversationListView, and the
 * presenter answers through displayItems and openMessageList. A new-message notification triggers
 * a reload, while a CONVERSATION_STATE broadcast edits the matching shown item in place. The
 * presenter subscription and the receiver start in onCreated and end in onDestroying, and the
 * notification listener follows visibility.
 */
package com.norbevia.app.presentation.front.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbevia.app.R
import com.norbevia.app.data.util.ApiDates
import com.norbevia.app.databinding.FragmentConversationlistBinding
import com.norbevia.app.domain.presentation.main.MainPresenter
import com.norbevia.app.domain.presentation.message.ConversationListPresenter
import com.norbevia.app.domain.presentation.message.ConversationListView
import com.norbevia.app.domain.structure.model.ConversationList
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.CoachMessageListActivity
import com.norbevia.app.presentation.front.activity.MainActivity
import com.norbevia.app.presentation.front.activity.ProfileActivity
import com.norbevia.app.presentation.front.adapter.ConversationListAdapter
import com.norbevia.app.presentation.front.base.BaseFragment
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.logic.notification.handler.NewMessageNotificationHandler
import com.norbevia.app.presentation.util.extension.textChangesString
import com.norbevia.app.presentation.util.extension.tabChanges
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import java.util.HashMap

class ConversationListFragment : BaseFragment<FragmentConversationlistBinding>(),
    ConversationListView, NewMessageNotificationHandler.Listener{

    override val fragmentLayout = R.layout.fragment_conversationlist

    override val request: GetMessageListRequest.Coach = GetMessageListRequest.Coach("")

    /**
     * Holds the last list from displayItems and stays null until the first one, so broadcasts that
     * arrive before then are ignored.
     */
    private var listItems: List<ConversationList.Item>? = null

    private val presenter: ConversationListPresenter by inject()
    /**
     * This is lazy because the click subjects are declared below it, and an eager initializer
     * would read them before they are set.
     */
    private val adapter: ConversationListAdapter by lazy { ConversationListAdapter(itemClickTrigger, itemStatusClickTrigger) }

    override val reloadTrigger = PublishSubject.create<Boolean>()
    /**
     * BehaviorSubjects keep the latest click and hand it to any subscriber that arrives later.
     */
    override val itemClickTrigger = BehaviorSubject.create<ConversationList.Item>()
    override val itemStatusClickTrigger = BehaviorSubject.create<Pair<ConversationList.Item, ConversationListView.Status>>()
    override val searchValueTrigger: Observable<String> by lazy { binding.inputSearch.textChangesString() }
    override val tabChangeTrigger: Observable<ConversationListView.Tab> by lazy {
        // The tab position indexes the Tab enum, so tab 0 maps to the first enum value; the
        // layout's tab order must match the enum order.
        binding.tabs.tabChanges().map { ConversationListView.Tab.values()[it.position] }
    }

    override fun onCreated() {

        binding.toolbarProfile.setOnClickListener {
            val serializer = NorbeViaApplication.instance.koin.get<ParametersSerializer>()
            mContext.startActivity(serializer.write(
                    Intent(mContext, ProfileActivity::class.java), emptyList()
            ))
        }

        with(binding.recycler) {
            layoutManager = LinearLayoutManager(this@ConversationListFragment.context)
            adapter = this@ConversationListFragment.adapter
        }

        // The subscription comes after the recycler has its adapter, so items the presenter sends
        // at once can be shown.
        presenter.subscribe(this)
        // This registration is paired with the unregister in onDestroying, so the receiver does
        // not outlive the fragment.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(conversationReceiver, IntentFilter(MainActivity.CONVERSATION_STATE))
    }

    override fun onDestroying() {
        presenter.unsubscribe(this)
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(conversationReceiver)
    }

    override fun onResume() {
        super.onResume()

        // Android does not call onHiddenChanged on resume, so a visible fragment reloads and
        // re-registers for notifications here.
        if (!isHiddenOrParent()) onHiddenChanged(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            // While hidden, the fragment gets no new-message callbacks.
            NewMessageNotificationHandler.unregisterListener()
        } else {
            // Each time the fragment becomes visible it reloads with true, then listens for new
            // messages.
            reloadTrigger.onNext(true)
            NewMessageNotificationHandler.registerListener(this)
        }
    }

    override fun displayItems(items: List<ConversationList.Item>) {
        // toList copies the list but not the items, so the receiver's in-place edits change the
        // same item objects the adapter shows.
        listItems = items.toList()
        adapter.setItems(items)
    }

    override fun openMessageList(request: GetMessageListRequest) {
        val serializer = NorbeViaApplication.instance.koin.get<ParametersSerializer>()
        mContext.startActivity(serializer.write(
                Intent(mContext, CoachMessageListActivity::class.java), listOf(request)
        ))
    }

    override fun onNewMessage() {
        // A new message reloads with false, unlike the true sent when the fragment becomes
        // visible.
        reloadTrigger.onNext(false)
    }

    // Applies a broadcast conversation update to the matching item of the shown list
    private val conversationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val conversationInfos = intent.getSerializableExtra(MainActivity.CONVERSATION) as HashMap<String, Map<String, Any>>
            val updatedConversation = conversationInfos[MainPresenter.UPDATED_CONVERSATION] as Map<String, Any>
            // The id arrives as a Double, so 42.0 becomes "42" and can be compared with the String
            // item.id.
            val conversationID = (updatedConversation["id"] as Double).toInt().toString()
            val conversationIsDone = updatedConversation["done"] as Boolean
            val conversationIsUnread = updatedConversation["unread"] as Boolean
            val messagePreview = updatedConversation["message_preview"] as String
            // Drops the first and last character (surrounding quotes) of the preview
            val messagePreviewFiltered = messagePreview.substring(1, messagePreview.length - 1)
            val messageDateUpdated = updatedConversation["created_at"] as String
            val dateUpdated = ApiDates.parseDate(messageDateUpdated)
            listItems?.let { list ->
                list.forEach {
                    item ->
                    if (item.id == conversationID) {
                        item.done = conversationIsDone
                        item.unread = conversationIsUnread
                        item.lastDate = dateUpdated
                        item.lastContent = messagePreviewFiltered
                    }
                }
                // The whole list goes back to the adapter even when no id matched, in which case
                // it only redraws the unchanged items.
                adapter.setItems(list)
            }
        }
    }
}
