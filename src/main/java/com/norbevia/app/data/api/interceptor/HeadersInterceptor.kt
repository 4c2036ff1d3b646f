package com.norbevia.app.data.api.interceptor

import com.github.kittinunf.fuel.core.FoldableRequestInterceptor
import com.github.kittinunf.fuel.core.RequestTransformer

/**
 * Adds the app's headers to every request, and the session token once there is one.
 */
class HeadersInterceptor(
    isClient: Boolean,
    uid: String,
    appVersion: String,
    appCode: String,
    interfaceVersion: String,
    deviceVersion: String
) : FoldableRequestInterceptor {

    @Volatile
    var token: String? = null

    private val headers = mapOf(
        "X-APP-TYPE" to if (isClient) "client" else "coach",
        "X-UID" to uid,
        "X-APP-VERSION" to appVersion,
        "X-APP-CODE" to appCode,
        "X-INTERFACE-VERSION" to interfaceVersion,
        "X-DEVICE-VERSION" to deviceVersion
    )

    override fun invoke(next: RequestTransformer): RequestTransformer = { request ->
        request.header(headers)
        token?.let { request.header(TOKEN_HEADER, it) }
        next(request)
    }

    companion object {
        /**
         * The socket sends the token under the same name.
         */
        const val TOKEN_HEADER = "X-API-AUTH-TOKEN"
    }
}
