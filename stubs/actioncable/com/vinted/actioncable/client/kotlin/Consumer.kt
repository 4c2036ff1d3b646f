/*
 * Stand-in for the ActionCable client's Consumer: connects, subscribes once the server welcomes
 * the connection, and hands each channel its messages.
 */
package com.vinted.actioncable.client.kotlin

import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI

class Consumer internal constructor(private val uri: URI, private val options: Options) {

    class Options {
        class Connection {
            var headers: Map<String, String> = emptyMap()
        }

        val connection = Connection()
    }

    inner class Subscriptions {
        private val items = mutableListOf<Subscription>()

        fun create(channel: Channel): Subscription {
            val subscription = Subscription(channel.identifier)
            synchronized(items) { items += subscription }
            if (welcomed) subscribe(subscription)
            return subscription
        }

        fun remove(subscription: Subscription) = synchronized(items) { items -= subscription }

        internal fun all() = synchronized(items) { items.toList() }
    }

    val subscriptions = Subscriptions()

    @Volatile
    private var welcomed = false

    private val socket = object : WebSocketClient(uri, options.connection.headers) {
        override fun onOpen(handshake: ServerHandshake) = Unit

        override fun onMessage(text: String) {
            @Suppress("UNCHECKED_CAST")
            val frame = ActionCable.gson.fromJson(text, Map::class.java) as Map<String, Any?>
            // Only welcome frames and frames without a type are handled here;
            // confirm_subscription, reject_subscription and ping frames are dropped, whereas the
            // ActionCable client reports confirmations and rejections to the subscription.
            when (frame["type"]) {
                "welcome" -> {
                    welcomed = true
                    subscriptions.all().forEach(::subscribe)
                }
                null -> subscriptions.all()
                        .filter { it.identifier == frame["identifier"] }
                        .forEach { it.onReceived?.invoke(frame["message"]) }
            }
        }

        override fun onClose(code: Int, reason: String?, remote: Boolean) {
            welcomed = false
        }

        override fun onError(error: Exception) = Unit
    }

    fun connect() = socket.connect()

    fun disconnect() = socket.close()

    private fun subscribe(subscription: Subscription) {
        if (socket.isOpen) socket.send(ActionCable.gson.toJson(mapOf("command" to "subscribe", "identifier" to subscription.identifier)))
    }
}
