package com.norbevia.app.presentation.front.activity

import android.content.Intent
import com.jakewharton.rxbinding3.view.clicks
import com.norbevia.app.R
import com.norbevia.app.data.api.interceptor.HeadersInterceptor
import com.norbevia.app.databinding.ActivityLoginBinding
import com.norbevia.app.domain.presentation.login.LoginPresenter
import com.norbevia.app.domain.presentation.login.LoginView
import com.norbevia.app.domain.structure.model.Session
import com.norbevia.app.domain.structure.request.LoginRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import io.reactivex.Observable
import org.koin.android.ext.android.inject

/**
 * The app's start: a saved session goes straight to the main screen, otherwise the user logs in.
 */
class LoginActivity : BaseActivity<ActivityLoginBinding>(), LoginView {

    override val activityLayout get() = R.layout.activity_login

    private val presenter: LoginPresenter by inject()

    override val loginTrigger: Observable<LoginRequest> by lazy {
        binding.login.clicks().map { LoginRequest(binding.email.text.toString(), binding.password.text.toString()) }
    }

    override fun onCreated() {
        if (NorbeViaApplication.instance.koin.get<HeadersInterceptor>().token != null) return startMain()
        presenter.subscribe(this)
    }

    override fun onDestroying() {
        presenter.unsubscribe(this)
    }

    override fun openMain(session: Session) = startMain()

    private fun startMain() {
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
