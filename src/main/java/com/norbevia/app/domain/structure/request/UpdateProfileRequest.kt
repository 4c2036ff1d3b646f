/*
 * The profile settings a user may change: timezone, automatic flag and notifications.
 */
package com.norbevia.app.domain.structure.request

import com.norbevia.app.domain.structure.model.UserNotifications
import com.norbevia.app.domain.structure.model.UserProfile
import java.util.TimeZone

data class UpdateProfileRequest(val timezone: TimeZone, val automaticTimezone: Boolean, val notifications: UserNotifications) {

    /**
     * Zones are compared by id, so two TimeZone objects for the same zone count as unchanged.
     * Returns true if any of the three settings differs.
     */
    fun isChangedFrom(profile: UserProfile) =
            timezone.id != profile.timezone.id || automaticTimezone != profile.automaticTimezone || notifications != profile.notifications
}
