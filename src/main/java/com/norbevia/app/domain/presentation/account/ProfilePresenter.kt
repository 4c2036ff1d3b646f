/*
 * Runs the profile screen. It loads the profile and timezone list together and keeps the latest of
 * each in BehaviorSubjects, and the view is redrawn whenever either one changes. Notification and
 * timezone inputs are combined into an UpdateProfileRequest, checked against the current profile
 * and sent under throttling. Avatar changes, profile updates and the first load all push the
 * profile they return into the same subject. A timezone change prompts a restart dialog, and the
 * logout and restart triggers end by closing or restarting the view. Every subscription is handed
 * to the view through disposedBy.
 */
package com.norbevia.app.domain.presentation.account

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.Optional
import com.norbevia.app.domain.structure.model.TimezoneList
import com.norbevia.app.domain.structure.model.UserNotifications
import com.norbevia.app.domain.structure.model.UserProfile
import com.norbevia.app.domain.structure.request.ChangeAvatarRequest
import com.norbevia.app.domain.structure.request.UpdateProfileRequest
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.BehaviorSubject
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class ProfilePresenter(
        private val getTimezoneListOperation: Operation<Unit, TimezoneList>,
        private val getProfileOperation: Operation<Unit, UserProfile>,
        private val updateProfileOperation: Operation<UpdateProfileRequest, UserProfile>,
        private val changeAvatarOperation: Operation<ChangeAvatarRequest, UserProfile>,
        private val logoutOperation: Operation<Unit, Unit>
) : Presenter<ProfileView>() {

    override fun onSubscribed(view: ProfileView) {
        // Create the profile and timezone subjects
        val profileSubject = BehaviorSubject.create<UserProfile>()
        val timezonesSubject = BehaviorSubject.create<TimezoneList>()
        // Nothing is shown until both subjects hold a value. After that, each new profile or
        // timezone list redraws both parts.
        Observables.combineLatest(profileSubject, timezonesSubject)
                .subscribe {
                    view.displayProfile(it.first, it.second)
                    view.displayTimezones(it.second, it.first)
                }
                .disposedBy(view)

        // Update the profile and timezones when we display it
        Observables.combineLatest(
                        getProfileOperation(Unit),
                        getTimezoneListOperation(Unit)
                )
                .runWith(view, form = true, load = true, fullscreen = true)
                .subscribe {
                    // The profile is pushed first. On the first load the display chain stays
                    // silent until the timezone push completes the pair.
                    profileSubject.onNext(it.first)
                    timezonesSubject.onNext(it.second)
                }
                .disposedBy(view)

        // Send the avatar on a trigger
        view.avatarSendTrigger
                .map { ChangeAvatarRequest(it) }
                .flatMap { changeAvatarOperation(it).runWith(view, form = true, load = true, fullscreen = true) }
                .subscribe(profileSubject::onNext)
                .disposedBy(view)

        // Prompt for "Restart" on timezone change
        view.timezoneSendTrigger
                .buffer(2, 1)
                .filter { it.size == 2 && it[0] != it[1] }
                .subscribe { view.showRestartDialog() }
                .disposedBy(view)

        // Send the profile on change
        Observables.combineLatest(
                        view.pushNotificationsSendTrigger,
                        view.emailNotificationsSendTrigger,
                        view.timeNotificationsSendTrigger,
                        view.timezoneSendTrigger,
                        view.automaticTimezoneSendTrigger
                ) { push: Boolean, email: Boolean, time: Optional<Pair<Int, Int>>, timezone: TimeZone, autoTimezone: Boolean ->
                    val timeNotifications = time.value?.let { UserNotifications.Time(it.first, it.second) }
                    // combineLatest builds a request only after all five triggers have emitted at
                    // least once. After that, each new value rebuilds the request from the latest
                    // of all five.
                    val notifications = UserNotifications(push, email, timeNotifications)
                    UpdateProfileRequest(timezone, autoTimezone, notifications)
                }
                .withLatestFrom(profileSubject)
                .filter { (request, profile) -> request.isChangedFrom(profile) }
                .distinctUntilChanged()
                .throttleLatest(500, TimeUnit.MILLISECONDS)
                .flatMap {
                    // Upstream, withLatestFrom drops requests that arrive before any profile is
                    // loaded. Requests whose isChangedFrom returns false are filtered out,
                    // distinctUntilChanged drops repeats, and throttleLatest sends at most one
                    // every 500 ms, keeping the newest. The saved profile then goes back into
                    // profileSubject.
                    updateProfileOperation(it.first).runWith(view, form = true, fullscreen = true)
                }
                .subscribe(profileSubject::onNext)
                .disposedBy(view)

        // Log out, and close on click
        view.logoutClickTrigger
                .flatMap {
                    // The view closes only after the logout operation emits. Its Unit result is
                    // ignored.
                    logoutOperation(Unit).runWith(view, form = true, fullscreen = true)
                }
                .subscribe { view.close() }
                .disposedBy(view)

        // Restart on click
        view.restartClickTrigger
                .flatMap { Observable.just(it).runWith(view, form = true, load = true, fullscreen = true) }
                .subscribe { view.restart() }
                .disposedBy(view)
    }

}
