/*
 * Builds a push topic string from a session's role and user id.
 */
package com.norbevia.app.presentation.logic.operation

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.Session
import io.reactivex.Observable

/**
 * The push topic of a signed-in user.
 */
class GetNotificationsTopic : Operation<Session, String> {
    /**
     * Example: a coach session with userId 42 gives "coach-42", and any other session "client-42".
     * The stream emits that one item, then completes.
     */
    override fun invoke(input: Session): Observable<String> =
            Observable.just("${if (input.isCoach) "coach" else "client"}-${input.userId}")
}
