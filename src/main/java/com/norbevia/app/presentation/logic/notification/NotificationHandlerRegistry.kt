package com.norbevia.app.presentation.logic.notification

import android.content.Intent
import com.norbevia.app.presentation.logic.notification.handler.NewMessageNotificationHandler

/**
 * The handlers of pushes, by the push's "type" extra.
 */
class NotificationHandlerRegistry {

    private val handlers: Map<String, (Intent) -> Unit> = mapOf(NewMessageNotificationHandler.TYPE to NewMessageNotificationHandler::handle)

    /**
     * Whether a handler took the push.
     */
    fun handle(intent: Intent): Boolean = handlers[intent.getStringExtra(TYPE)]?.invoke(intent) != null

    companion object {
        const val TYPE = "type"
    }
}
