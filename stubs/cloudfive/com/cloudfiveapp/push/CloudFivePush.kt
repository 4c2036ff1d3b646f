/*
 * Stand-in for CloudFive push (com.cloudfiveapp.push), which is not on the registry: configure keeps
 * the receiver, register and unregister keep the device's topic, and deliver is how a push reaches
 * the receiver here, as the service would hand it one.
 */
package com.cloudfiveapp.push

import android.content.Context
import android.content.Intent

interface PushMessageReceiver {
    fun onPushMessageReceived(intent: Intent)
}

object CloudFivePush {
    private var receiver: PushMessageReceiver? = null

    /**
     * The topic this device gets pushes for, or null when none is registered.
     */
    var userIdentifier: String? = null
        private set

    fun configure(context: Context, receiver: PushMessageReceiver) {
        this.receiver = receiver
    }

    fun register(userIdentifier: String) {
        this.userIdentifier = userIdentifier
    }

    fun unregister() {
        userIdentifier = null
    }

    fun deliver(intent: Intent) {
        receiver?.onPushMessageReceived(intent)
    }
}
