/*
 * Chains four steps in order: saving the token, building the topic, registering it with the push
 * library and saving it on the device.
 */
package com.norbevia.app.presentation.logic.operation

import com.cloudfiveapp.push.CloudFivePush
import com.norbevia.app.domain.architecture.misc.Logger
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.Session
import io.reactivex.Observable

/**
 * At log-in: keeps the session's token on the device and registers for the user's pushes.
 */
class SetNotificationsTopic(
        private val getNotificationsTopic: GetNotificationsTopic,
        private val localSaveString: LocalSaveString,
        private val logger: Logger
) : Operation<Session, Unit> {
    /**
     * The token is written first; if that write fails, no registration happens.
     */
    override fun invoke(input: Session): Observable<Unit> = localSaveString(LocalSaveString.TOKEN to input.token)
            .flatMap { getNotificationsTopic(input) }
            .flatMap { topic ->
                CloudFivePush.register(topic)
                logger.log("push topic $topic")
                // The stored topic is what RemoveNotificationsTopic later checks to decide whether
                // to unregister.
                localSaveString(LocalSaveString.TOPIC to topic)
            }
}
