/*
 * Declares the log-in screen's request stream and the call that opens the main screen.
 */
package com.norbevia.app.domain.presentation.login

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.Session
import com.norbevia.app.domain.structure.request.LoginRequest
import io.reactivex.Observable

interface LoginView : View {
    val loginTrigger: Observable<LoginRequest>

    fun openMain(session: Session)
}
