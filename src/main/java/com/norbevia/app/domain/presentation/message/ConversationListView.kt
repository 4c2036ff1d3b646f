/*
 * Declares the conversation list screen's tab, search, click and status streams, and what its
 * presenter sends back.
 */
package com.norbevia.app.domain.presentation.message

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.ConversationList
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import io.reactivex.Observable

interface ConversationListView : View {

    /**
     * In the order of the tabs in fragment_conversationlist.
     */
    enum class Tab { ALL, UNREAD, DONE }

    enum class Status { DONE, UNDONE, READ, UNREAD }

    val request: GetMessageListRequest.Coach
    /**
     * Each value is passed as runWith's load flag.
     */
    val reloadTrigger: Observable<Boolean>
    val itemClickTrigger: Observable<ConversationList.Item>
    /**
     * The tapped item, with the status the user chose for it.
     */
    val itemStatusClickTrigger: Observable<Pair<ConversationList.Item, Status>>
    val searchValueTrigger: Observable<String>
    val tabChangeTrigger: Observable<Tab>

    fun displayItems(items: List<ConversationList.Item>)
    fun openMessageList(request: GetMessageListRequest)
}
