/*
 * The contract ProfilePresenter relies on: input streams for avatar, timezone, notification,
 * logout and restart actions, plus callbacks that render the profile and timezones and change
 * screen state.
 */
package com.norbevia.app.domain.presentation.account

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.Optional
import com.norbevia.app.domain.structure.model.TimezoneList
import com.norbevia.app.domain.structure.model.UserProfile
import io.reactivex.Observable
import java.util.TimeZone

interface ProfileView : View {

    val avatarSendTrigger: Observable<String>

    /**
     * Each value is compared with the previous one to decide on the restart dialog. The latest
     * value also goes into every profile update request.
     */
    val timezoneSendTrigger: Observable<TimeZone>

    val automaticTimezoneSendTrigger: Observable<Boolean>

    val pushNotificationsSendTrigger: Observable<Boolean>

    val emailNotificationsSendTrigger: Observable<Boolean>

    /**
     * The presenter turns an empty value into no time notification. A pair becomes
     * UserNotifications.Time(first, second).
     */
    val timeNotificationsSendTrigger: Observable<Optional<Pair<Int, Int>>>

    val logoutClickTrigger: Observable<Unit>

    val restartClickTrigger: Observable<Unit>

    fun restart()

    fun displayProfile(profile: UserProfile, timezones: TimezoneList)

    fun displayTimezones(timezones: TimezoneList, profile: UserProfile)

    fun showRestartDialog()

    fun close()

}
