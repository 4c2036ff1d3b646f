/*
 * On subscription, runs its setup steps in order: the navbar, the socket connection, the channel
 * subscription, and then the badge stream.
 */
package com.norbevia.app.domain.presentation.main

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.handleWith
import com.norbevia.app.domain.presentation.socket.SocketPresenter
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.vinted.actioncable.client.kotlin.Channel
import io.reactivex.Observable

/**
 * Shows the navbar, connects the socket with the session's token, keeps the messages badge and
 * passes the coach's conversation updates on.
 */
class MainPresenter(
        private val getUnreadCountOperation: Operation<GetMessageListRequest, Int>
) : Presenter<MainView>() {

    override fun onSubscribed(view: MainView) {
        view.displayNavbar()
        SocketPresenter.onConnected(view.getTokenInfo(), view.getSocketUrl())
        // A payload that is not a map is dropped. A map is wrapped under UPDATED_CONVERSATION
        // before it is broadcast.
        SocketPresenter.consumer.subscriptions.create(Channel(CONVERSATION_CHANNEL, emptyMap())).onReceived = { data ->
            @Suppress("UNCHECKED_CAST")
            (data as? Map<String, Any>)?.let { view.broadcastConversationState(hashMapOf(UPDATED_CONVERSATION to it)) }
        }

        // Counts come from two sources: a fetch on each reload, with errors handed to handleError
        // and no loader, and counts pushed to the view. Either one replaces the badge, so the last
        // to arrive wins.
        Observable.merge(
                view.getUnreadMessagesCountReloadTrigger()
                        .flatMap { getUnreadCountOperation(view.getUnreadMessagesCountRequest()).handleWith(view) },
                view.getUnreadMessagesCountReceivedTrigger()
        )
                // No badge when nothing is unread.
                .subscribe { view.setMessagesBadge(it.takeIf { count -> count > 0 }) }
                .disposedBy(view)
    }

    companion object {
        /**
         * Name of the channel subscribed to for conversation updates.
         */
        const val CONVERSATION_CHANNEL = "ConversationChannel"
        const val UPDATED_CONVERSATION = "updatedConversation"
    }
}
