/*
 * Holds one shared ActionCable consumer, connecting with a token header after closing any earlier
 * consumer.
 */
package com.norbevia.app.domain.presentation.socket

import com.vinted.actioncable.client.kotlin.ActionCable
import com.vinted.actioncable.client.kotlin.Consumer
import java.net.URI

object SocketPresenter {
  fun onConnected(tokenInfo: String, socketUrl: String) {
    val url = URI(socketUrl)
    val options = Consumer.Options().apply {
      connection.headers = mapOf("X-API-AUTH-TOKEN" to tokenInfo)
    }
    // Before the first call the lateinit consumer is unset, and runCatching turns that access
    // error into null.
    runCatching { consumer }.getOrNull()?.disconnect()
    consumer = ActionCable.createConsumer(url, options)
    consumer.connect()
  }

  lateinit var consumer: Consumer
}
