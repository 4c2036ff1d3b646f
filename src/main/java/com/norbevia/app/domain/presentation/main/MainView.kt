/*
 * Contract for the main screen. It covers the unread-message count and its badge, conversation
 * state, the navbar, and the token and socket URL that the view supplies.
 */
package com.norbevia.app.domain.presentation.main

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import io.reactivex.Observable
import java.util.HashMap

interface MainView : View {
    fun broadcastConversationState(conversations: HashMap<String,Map<String,Any>>)
    fun getUnreadMessagesCountReloadTrigger(): Observable<Unit>
    fun getUnreadMessagesCountReceivedTrigger(): Observable<Int>
    /**
     * The parameter is nullable, so the badge call may be made without a count.
     */
    fun setMessagesBadge(number: Int?)
    fun getUnreadMessagesCountRequest(): GetMessageListRequest
    fun displayNavbar()
    fun getTokenInfo():String
    fun getSocketUrl():String

}
