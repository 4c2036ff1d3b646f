/*
 * Adapts the push library's receiver callback to NotificationHandlerRegistry and logs any push
 * whose type extra no handler claims.
 */
package com.norbevia.app.presentation.logic.notification

import android.content.Context
import android.content.Intent
import com.cloudfiveapp.push.PushMessageReceiver
import com.norbevia.app.domain.architecture.misc.Logger
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Passes each push, on the main thread, to its handler in the registry.
 */
class CloudFivePushMessageReceiver(
        private val registry: NotificationHandlerRegistry,
        private val context: Context,
        private val logger: Logger
) : PushMessageReceiver {
    override fun onPushMessageReceived(intent: Intent) {
        // scheduleDirect posts the block and returns, so the library's callback returns before any
        // handler runs.
        AndroidSchedulers.mainThread().scheduleDirect {
            if (!registry.handle(intent)) logger.log("push not handled in ${context.packageName}: ${intent.extras}")
        }
    }
}
