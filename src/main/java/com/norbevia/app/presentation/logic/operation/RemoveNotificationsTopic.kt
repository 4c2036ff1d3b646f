/*
 * Chains the logout, a read of the stored topic and two writes into one stream. Each step starts
 * only after the previous one emits.
 */
package com.norbevia.app.presentation.logic.operation

import com.cloudfiveapp.push.CloudFivePush
import com.norbevia.app.data.operation.account.Logout
import com.norbevia.app.domain.architecture.mvp.Operation
import io.reactivex.Observable

/**
 * At log-out: ends the session, stops the user's pushes and forgets the token on the device.
 */
class RemoveNotificationsTopic(
        private val logout: Logout,
        private val localGetString: LocalGetString,
        private val localSaveString: LocalSaveString
) : Operation<Unit, Unit> {
    /**
     * If logout fails, the stream errors and the stored topic and token are left as they were.
     */
    override fun invoke(input: Unit): Observable<Unit> = logout(Unit)
            .flatMap { localGetString(LocalSaveString.TOPIC) }
            .flatMap { topic ->
                if (topic.value != null) CloudFivePush.unregister()
                // The library is told to unregister only when a topic was stored, but the topic
                // key is cleared either way.
                localSaveString(LocalSaveString.TOPIC to null)
            }
            .flatMap { localSaveString(LocalSaveString.TOKEN to null) }
}
