/*
 * Stand-in for the maker's backend, which can't be had: its ActionCable socket. A connection with a
 * valid X-API-AUTH-TOKEN is welcomed; it may subscribe to "MessageThreadChannel" (id "CLIENT" for a
 * client's own thread, or a conversation's id for the coach) and to "ConversationChannel" (coach).
 */
package com.norbevia.stub.server

import com.google.gson.GsonBuilder
import org.java_websocket.WebSocket
import org.java_websocket.framing.CloseFrame
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class Cable(address: InetSocketAddress, private val state: State) : WebSocketServer(address) {

    private class Subscription(val socket: WebSocket, val identifier: String, val thread: Int)

    private val gson = GsonBuilder().serializeNulls().create()
    private val subscriptions = CopyOnWriteArrayList<Subscription>()
    private val started = CountDownLatch(1)

    init {
        isReuseAddr = true
    }

    fun open() {
        start()
        check(started.await(10, TimeUnit.SECONDS)) { "the socket did not start" }
    }

    override fun onStart() = started.countDown()

    override fun onOpen(socket: WebSocket, handshake: ClientHandshake) {
        val user = synchronized(state) { state.user(handshake.getFieldValue("X-API-AUTH-TOKEN")) }
        if (user == null || !handshake.resourceDescriptor.startsWith("/cable")) return socket.close(CloseFrame.POLICY_VALIDATION, "unauthorized")
        socket.setAttachment(user)
        // Only the welcome is sent here; this stub never sends the ping frames that an ActionCable
        // server sends every three seconds.
        socket.send(gson.toJson(mapOf("type" to "welcome")))
    }

    override fun onMessage(socket: WebSocket, text: String) {
        val user = socket.getAttachment<User>() ?: return
        val frame = runCatching { gson.fromJson(text, Map::class.java) }.getOrNull() ?: return
        val identifier = frame["identifier"] as? String ?: return
        // Only subscribe frames are acted on in this stub; unsubscribe and message commands are
        // dropped, while ActionCable handles both.
        if (frame["command"] != "subscribe") return
        val params = runCatching { gson.fromJson(identifier, Map::class.java) }.getOrNull().orEmpty()
        val id = params["id"]?.let { if (it is Double) "${it.toInt()}" else "$it" }
        val thread = synchronized(state) {
            when (params["channel"]) {
                "MessageThreadChannel" ->
                    if (!user.coach) user.id.takeIf { id == "CLIENT" || id == "${user.id}" }
                    else state.clients().find { "${it.id}" == id }?.id
                "ConversationChannel" -> CONVERSATIONS.takeIf { user.coach }
                else -> null
            }
        }
        // A repeated subscribe adds a second subscription, so push then sends each message twice;
        // ActionCable ignores an identifier that is already subscribed.
        if (thread != null) subscriptions += Subscription(socket, identifier, thread)
        socket.send(gson.toJson(mapOf("identifier" to identifier, "type" to if (thread != null) "confirm_subscription" else "reject_subscription")))
    }

    override fun onClose(socket: WebSocket, code: Int, reason: String?, remote: Boolean) {
        subscriptions.removeIf { it.socket == socket }
    }

    override fun onError(socket: WebSocket?, error: Exception) = Unit

    /**
     * Sends message to every subscriber of a client's thread, or of the conversations.
     */
    fun push(thread: Int, message: Any) = subscriptions.filter { it.thread == thread && it.socket.isOpen }.forEach {
        runCatching { it.socket.send(gson.toJson(mapOf("identifier" to it.identifier, "message" to message))) }
    }

    companion object {
        const val CONVERSATIONS = -1
    }
}
