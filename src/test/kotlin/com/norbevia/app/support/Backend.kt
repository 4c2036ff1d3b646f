/*
 * Builds its own clients against a StubServer that each Backend starts, not App's shared server on
 * BuildConfig's ports. interceptor supplies the request headers, http wraps them in an HttpClient
 * aimed at that server's apiUrl, and signIn chains both into a Login followed by a socket
 * connection.
 */
package com.norbevia.app.support

import com.github.kittinunf.fuel.core.FuelManager
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.api.interceptor.HeadersInterceptor
import com.norbevia.app.data.operation.account.Login
import com.norbevia.app.domain.presentation.socket.SocketPresenter
import com.norbevia.app.domain.structure.model.Session
import com.norbevia.app.domain.structure.request.LoginRequest
import com.norbevia.stub.server.StubServer

/**
 * A fresh stand-in server on loopback, and clients of it signed in as the seeded users.
 */
class Backend {
    val server = StubServer().apply { start() }

    fun interceptor(isClient: Boolean = true, interfaceVersion: String = "1.1.0") =
            HeadersInterceptor(isClient, "test", "5.4.40", "1001115", interfaceVersion, "15")

    fun http(interceptor: HeadersInterceptor = interceptor()) = HttpClient(FuelManager(), interceptor, server.apiUrl)

    /**
     * Signs in and connects the socket as that user.
     */
    fun signIn(email: String = ANNA): Pair<HttpClient, Session> {
        // The interceptor's first flag is false only for the coach, so the server sees a coach app
        // for that address and a client app for any other.
        val interceptor = interceptor(isClient = email != COACH)
        val http = http(interceptor)
        val session = Login(http, interceptor)(LoginRequest(email, if (email == COACH) "coach123" else "client123")).blockingFirst()
        SocketPresenter.onConnected(session.token, server.socketUrl)
        return http to session
    }

    companion object {
        const val ANNA = "anna@norbevia.test"
        const val COACH = "coach@norbevia.test"
    }
}
