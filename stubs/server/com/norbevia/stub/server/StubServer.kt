/*
 * Stand-in for the maker's backend (REST API and ActionCable socket), which can't be had. It keeps
 * its state in memory, bound to 127.0.0.1 only. Every /api request but log-in needs a session's
 * X-API-AUTH-TOKEN, and every one needs an accepted X-INTERFACE-VERSION (426 otherwise).
 */
package com.norbevia.stub.server

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.concurrent.Executors

class StubServer(httpPort: Int = 0, socketPort: Int = 0) {

    private val loopback = InetAddress.getLoopbackAddress()
    private val http = HttpServer.create(InetSocketAddress(loopback, httpPort), 0)
    private val executor = Executors.newFixedThreadPool(4)
    val apiUrl: String = "http://127.0.0.1:${http.address.port}"
    private val state = State(apiUrl)
    private val cable = Cable(InetSocketAddress(loopback, socketPort), state)

    /** Known once started. */
    val socketUrl: String get() = "ws://127.0.0.1:${cable.port}/cable"

    private val gson = GsonBuilder().serializeNulls().create()

    private class Route(val method: String, path: String, val open: Boolean = false, val handle: Call.(List<String>) -> Any?) {
        val path = Regex(path)
    }

    private inner class Call(private val exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body: Map<*, *> by lazy {
            runCatching { gson.fromJson(exchange.requestBody.reader().readText(), Map::class.java) }.getOrNull() ?: emptyMap<Any, Any>()
        }
        val token: String? = exchange.requestHeaders.getFirst("X-API-AUTH-TOKEN")
        val appType: String? = exchange.requestHeaders.getFirst("X-APP-TYPE")
        val user by lazy { state.user(token) ?: fail(401, "unauthorized") }

        fun value(name: String): Any? = query[name] ?: if (exchange.requestMethod == "GET") null else body[name]
        fun text(name: String): String? = value(name)?.let { if (it is Double && it % 1 == 0.0) "${it.toLong()}" else "$it" }
        fun string(name: String) = text(name) ?: fail(400, "missing $name")
        fun int(name: String) = string(name).toIntOrNull() ?: fail(400, "invalid $name")
        fun bool(name: String) = value(name) as? Boolean ?: fail(400, "invalid $name")
        fun subject(clientId: String? = text("client_id")) = state.subject(user, clientId)
        fun coachOnly() = if (user.coach) Unit else fail(403, "forbidden")
    }

    private val routes = listOf(
        Route("POST", "/api/login", open = true) { state.login(string("email"), string("password"), appType) },
        Route("DELETE", "/api/session") { user; state.logout(token) },
        Route("GET", "/api/timezones") { user; state.timezones },
        Route("GET", "/api/configuration") { user; state.configuration },
        Route("GET", "/api/profile") { state.profile(user) },
        Route("PUT", "/api/profile") {
            state.updateProfile(user, string("timezone"), bool("automatic_timezone"), value("notifications") as? Map<*, *> ?: fail(400, "missing notifications"))
        },
        Route("PUT", "/api/profile/avatar") { state.changeAvatar(user, string("image")) },
        Route("GET", "/api/tasks") {
            state.tasks(subject(), runCatching { LocalDate.parse(string("day")) }.getOrNull() ?: fail(400, "invalid day"))
        },
        Route("PUT", "/api/tasks") { state.updateTasks(subject(), (value("items") as? List<*>)?.filterIsInstance<Map<*, *>>() ?: fail(400, "missing items")) },
        Route("GET", "/api/progress") { state.progress(subject()) },
        Route("GET", "/api/old/lessons") { state.lessons(subject()) },
        Route("GET", "/api/old/resources/other") { user; state.otherResources() },
        Route("GET", "/api/lessons/(\\d+)") { state.lesson(user, it[1], text("day")) },
        Route("POST", "/api/performances") { state.savePerformance(subject(), string("exercise_id"), string("performance")) },
        Route("GET", "/api/exercises/(\\d+)/history") { state.exerciseHistory(subject(), it[1]) },
        Route("PUT", "/api/workouts/(\\d+)") { state.completeWorkout(subject(), it[1], bool("completed")) },
        Route("GET", "/api/messages") { state.messages(user, subject(), int("page"), int("page_size")) },
        Route("POST", "/api/messages") { state.addMessage(user, subject(), string("kind"), body) },
        Route("GET", "/api/messages/unread") { mapOf("count" to state.unreadCount(user, text("client_id"))) },
        Route("GET", "/api/gifs") { user; state.gifs(text("q").orEmpty(), text("offset")) },
        Route("GET", "/api/conversations") { coachOnly(); state.conversations() },
        Route("PUT", "/api/conversations/(\\d+)") { coachOnly(); state.updateConversation(subject(it[1]), bool("done"), bool("unread")) },
        Route("GET", "/api/client_groups") { coachOnly(); state.groups() },
        Route("GET", "/api/clients/(\\d+)") { coachOnly(); state.client(subject(it[1])) },
        Route("GET", "/api/compliance") { coachOnly(); state.compliance() },
        Route("GET", "/api/metrics") { state.metrics(subject()) },
        Route("POST", "/api/metrics/(\\d+)/values") {
            state.addMetric(subject(), it[1], string("day"), value("value") as? Double ?: fail(400, "invalid value"))
        },
        Route("GET", "/api/albums") { state.albums(subject()) },
        Route("POST", "/api/albums/(\\d+)/photos") { state.addPhoto(subject(), it[1], string("image")) }
    )

    init {
        state.onMessage = { message ->
            cable.push(message.client, mapOf(
                "action" to "new_message", "message" to state.message(message),
                "badgetCount" to state.unread(state.clients().first { it.id == message.client })
            ))
        }
        state.onConversation = { cable.push(Cable.CONVERSATIONS, state.conversationState(it)) }
        http.executor = executor
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() {
        http.start()
        cable.open()
    }

    fun stop() {
        http.stop(0)
        cable.stop(1000)
        executor.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        try {
            if (path.startsWith("/media/")) return media(exchange, path)
            if (exchange.requestHeaders.getFirst("X-INTERFACE-VERSION") !in ACCEPTED_VERSIONS) fail(426, "update_required")
            val (route, match) = routes.firstNotNullOfOrNull { route ->
                route.path.matchEntire(path)?.takeIf { route.method == exchange.requestMethod }?.let { route to it }
            } ?: fail(404, "not found")
            val call = Call(exchange)
            val result = synchronized(state) {
                if (!route.open) call.user
                route.handle(call, match.groupValues)
            }
            if (result == Unit || result == null) exchange.sendResponseHeaders(204, -1)
            else send(exchange, 200, "application/json; charset=utf-8", gson.toJson(result).toByteArray())
        } catch (error: ApiException) {
            send(exchange, error.code, "application/json; charset=utf-8", gson.toJson(mapOf("error" to error.message)).toByteArray())
        } catch (error: Exception) {
            send(exchange, 500, "application/json; charset=utf-8", gson.toJson(mapOf("error" to "$error")).toByteArray())
        }
    }

    private fun media(exchange: HttpExchange, path: String) {
        val image = Regex("/media/png/(\\d{1,4})x(\\d{1,4})/([0-9a-f]{6})\\.png").matchEntire(path)?.groupValues
        val (type, bytes) = when {
            path == "/media/doc.pdf" -> "application/pdf" to Media.pdf("NorbeVia")
            path == "/media/video.mp4" -> "video/mp4" to Media.mp4
            path == "/media/audio.m4a" -> "audio/mp4" to Media.mp4
            image != null && image[1].toInt() in 1..1600 && image[2].toInt() in 1..1600 ->
                "image/png" to Media.png(image[1].toInt(), image[2].toInt(), image[3].toInt(16))
            else -> synchronized(state) { state.uploads[path] } ?: return send(exchange, 404, "text/plain", "not found".toByteArray())
        }
        send(exchange, 200, type, bytes)
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        val ACCEPTED_VERSIONS = setOf("1.1.0")
    }
}

/**
 * Runs the stand-in on its own: ports from the arguments, or STUB_HTTP_PORT / STUB_SOCKET_PORT, or
 * 8080 and 8081.
 */
fun main(args: Array<String>) {
    val httpPort = args.getOrNull(0)?.toInt() ?: System.getenv("STUB_HTTP_PORT")?.toInt() ?: 8080
    val socketPort = args.getOrNull(1)?.toInt() ?: System.getenv("STUB_SOCKET_PORT")?.toInt() ?: 8081
    val server = StubServer(httpPort, socketPort)
    server.start()
    println("NorbeVia stand-in server\n  API:    ${server.apiUrl}\n  socket: ${server.socketUrl}")
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    Thread.currentThread().join()
}
