package com.norbevia.app.presentation.logic.notification.handler

import android.content.Intent

/**
 * A push for a new message tells the one listening screen, which reloads.
 */
object NewMessageNotificationHandler {

    const val TYPE = "new_message"

    interface Listener {
        fun onNewMessage()
    }

    @Volatile
    private var listener: Listener? = null

    fun registerListener(listener: Listener) {
        this.listener = listener
    }

    fun unregisterListener() {
        listener = null
    }

    fun handle(intent: Intent) {
        listener?.onNewMessage()
    }
}
