/*
 * Notification settings: push and email switches plus an optional hours-and-minutes time.
 */
package com.norbevia.app.domain.structure.model

data class UserNotifications(
    val allowPushes: Boolean,
    val allowEmails: Boolean,
    val initialTime: Time?
){
    data class Time(
        val hours: Int, val minutes: Int
    )
}
