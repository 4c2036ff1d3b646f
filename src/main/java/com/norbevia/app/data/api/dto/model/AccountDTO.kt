/*
 * Holds the account's JSON shapes, with field names in the API's snake_case, and turns them into
 * the domain's session, profile and notification models. NotificationsDTO also converts the other
 * way, so a profile update sends notifications in the same form they are read.
 */
package com.norbevia.app.data.api.dto.model

import com.norbevia.app.domain.structure.model.Session
import com.norbevia.app.domain.structure.model.UserNotifications
import com.norbevia.app.domain.structure.model.UserProfile
import java.util.TimeZone

class SessionDTO(val token: String, val user_id: String, val name: String, val coach: Boolean) {
    fun toSession() = Session(token, user_id, name, coach)
}

class ProfileDTO(
    val id: String,
    val name: String,
    val email: String,
    val avatar_url: String?,
    val timezone: String,
    val automatic_timezone: Boolean,
    val notifications: NotificationsDTO
) {
    /**
     * TimeZone.getTimeZone falls back to GMT for an id it does not know, so an unrecognised
     * timezone string does not fail here.
     */
    fun toProfile() = UserProfile(
        id, name, email, avatar_url, TimeZone.getTimeZone(timezone), automatic_timezone, notifications.toNotifications()
    )
}

/**
 * initial_time is "HH:mm", or null when time notifications are off.
 */
class NotificationsDTO(val allow_pushes: Boolean, val allow_emails: Boolean, val initial_time: String?) {

    /**
     * Both parts are zero-padded, so Time(8, 5) is sent as "08:05", which toNotifications splits
     * on ':' back into Time(8, 5).
     */
    constructor(notifications: UserNotifications) : this(
        notifications.allowPushes,
        notifications.allowEmails,
        notifications.initialTime?.let { "%02d:%02d".format(it.hours, it.minutes) }
    )

    fun toNotifications() = UserNotifications(
        allow_pushes,
        allow_emails,
        initial_time?.split(":")?.let { UserNotifications.Time(it[0].toInt(), it[1].toInt()) }
    )
}
