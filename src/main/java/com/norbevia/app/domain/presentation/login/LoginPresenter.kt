/*
 * Drops incomplete log-ins, then runs the log-in and the session save, in that order, as one form
 * action with a loader.
 */
package com.norbevia.app.domain.presentation.login

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.Session
import com.norbevia.app.domain.structure.request.LoginRequest

/**
 * Logs in, keeps the session, then opens the main screen. A refused log-in reaches the view's error
 * handler.
 */
class LoginPresenter(
        private val loginOperation: Operation<LoginRequest, Session>,
        private val saveSessionOperation: Operation<Session, Unit>
) : Presenter<LoginView>() {

    override fun onSubscribed(view: LoginView) {
        // A blank email or an empty password is dropped without a message. The session is saved
        // before openMain gets it. A failed save is reported like a refused log-in, and openMain
        // is not called.
        view.loginTrigger
                .filter { it.email.isNotBlank() && it.password.isNotEmpty() }
                .flatMap { request ->
                    loginOperation(request)
                            .flatMap { session -> saveSessionOperation(session).map { session } }
                            .runWith(view, form = true, load = true)
                }
                .subscribe(view::openMain)
                .disposedBy(view)
    }
}
