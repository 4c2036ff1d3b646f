/*
 * Stand-in for the ActionCable client (com.vinted.actioncable.client.kotlin), which is not on the
 * registry: only the members the app calls, over the Java-WebSocket client, with payloads parsed by
 * Gson (numbers arrive as Double).
 */
package com.vinted.actioncable.client.kotlin

import com.google.gson.Gson
import java.net.URI

object ActionCable {
    fun createConsumer(uri: URI, options: Consumer.Options = Consumer.Options()) = Consumer(uri, options)

    internal val gson = Gson()
}

/**
 * A channel by its name and parameters, which together identify the subscription.
 */
class Channel(channel: String, params: Map<String, Any?> = emptyMap()) {
    internal val identifier: String = ActionCable.gson.toJson(linkedMapOf<String, Any?>("channel" to channel) + params)
}

class Subscription internal constructor(internal val identifier: String) {
    /**
     * Called on the socket's thread with each message of the channel.
     */
    var onReceived: ((Any?) -> Unit)? = null
}
