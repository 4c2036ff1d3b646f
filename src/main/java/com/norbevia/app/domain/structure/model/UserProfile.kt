/*
 * A user's account and settings. UpdateProfileRequest compares the timezone, automaticTimezone and
 * notifications fields.
 */
package com.norbevia.app.domain.structure.model

import java.util.TimeZone

data class UserProfile(
    val id: String,
    val name: String,
    val email: String,
    val avatarUrl: String?,
    val timezone: TimeZone,
    val automaticTimezone: Boolean,
    val notifications: UserNotifications
)
