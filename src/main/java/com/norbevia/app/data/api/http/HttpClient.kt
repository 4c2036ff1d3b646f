package com.norbevia.app.data.api.http

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.google.gson.Gson
import com.norbevia.app.data.api.interceptor.HeadersInterceptor
import com.norbevia.app.domain.structure.model.ApiError
import io.reactivex.Observable
import kotlin.reflect.KClass

/**
 * JSON over HTTP to the API at baseUrl. A call is sent on each subscription; an answer other than
 * 2xx becomes an ApiError, and a network failure passes through as it is.
 */
class HttpClient(private val fuelManager: FuelManager, headersInterceptor: HeadersInterceptor, private val baseUrl: String) {

    private val gson = Gson()

    init {
        // Removed first, so clients sharing one manager add the interceptor only once.
        fuelManager.removeRequestInterceptor(headersInterceptor).addRequestInterceptor(headersInterceptor)
    }

    fun get(path: String, parameters: List<Pair<String, Any?>> = emptyList()) =
        Call { fuelManager.request(Method.GET, baseUrl + path, parameters) }

    fun post(path: String, body: Any? = null) = send(Method.POST, path, body)

    fun put(path: String, body: Any? = null) = send(Method.PUT, path, body)

    fun delete(path: String, body: Any? = null) = send(Method.DELETE, path, body)

    private fun send(method: Method, path: String, body: Any?) = Call {
        fuelManager.request(method, baseUrl + path).apply { if (body != null) jsonBody(gson.toJson(body)) }
    }

    inner class Call(private val request: () -> Request) {

        fun <T : Any> asObject(type: KClass<T>): Observable<T> =
            Observable.fromCallable { gson.fromJson(String(execute(), Charsets.UTF_8), type.java) }

        fun asUnit(): Observable<Unit> = Observable.fromCallable { execute(); Unit }

        private fun execute(): ByteArray = request().response().third.fold({ it }, { error ->
            val code = error.response.statusCode
            throw if (code > 0) ApiError(code, message(error.errorData) ?: "HTTP $code") else error.exception
        })

        private fun message(data: ByteArray) =
            runCatching { gson.fromJson(String(data, Charsets.UTF_8), Map::class.java)["error"] as? String }.getOrNull()
    }
}
