/*
 * Shows the profile the presenter sends and turns each control's change into an emission on its
 * own PublishSubject, which the presenter reads. displayProfile and displayTimezones set the
 * controls and then push the same values into the subjects. The reminder switch and the time
 * picker both go through sendTime, which shows or hides the time and sends either the time or an
 * empty Optional. ImagePicker picks the avatar and needs the activity's result and permission
 * callbacks forwarded to it. Log-out and restart both end in close, which clears the task and
 * opens LoginActivity.
 */
package com.norbevia.app.presentation.front.activity

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import com.jakewharton.rxbinding3.view.clicks
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityProfileBinding
import com.norbevia.app.domain.presentation.account.ProfilePresenter
import com.norbevia.app.domain.presentation.account.ProfileView
import com.norbevia.app.domain.structure.model.Optional
import com.norbevia.app.domain.structure.model.TimezoneList
import com.norbevia.app.domain.structure.model.UserProfile
import com.norbevia.app.domain.structure.model.toOptional
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.util.module.ImagePicker
import com.squareup.picasso.Picasso
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import java.util.TimeZone

/**
 * The user's profile: avatar, time zone and notification settings, each sent as it changes, and
 * log-out.
 */
class ProfileActivity : BaseActivity<ActivityProfileBinding>(), ProfileView {

    override val activityLayout get() = R.layout.activity_profile

    private val presenter: ProfilePresenter by inject()

    override val avatarSendTrigger = PublishSubject.create<String>()
    override val timezoneSendTrigger = PublishSubject.create<TimeZone>()
    override val automaticTimezoneSendTrigger = PublishSubject.create<Boolean>()
    override val pushNotificationsSendTrigger = PublishSubject.create<Boolean>()
    override val emailNotificationsSendTrigger = PublishSubject.create<Boolean>()
    override val timeNotificationsSendTrigger = PublishSubject.create<Optional<Pair<Int, Int>>>()
    override val logoutClickTrigger by lazy { binding.logout.clicks() }
    override val restartClickTrigger = PublishSubject.create<Unit>()

    /**
     * The spinner's entries, kept to map a selected position back to a zone id and to skip
     * rebuilding the adapter when the same list comes again.
     */
    private var timezones = emptyList<String>()

    /**
     * The reminder's hour and minute; kept while the reminder is off, to be offered again.
     */
    private var time = 8 to 0

    private val picker by lazy {
        // A picked item reaches the presenter as a String through avatarSendTrigger; onVideoPick
        // does nothing here, and errors show as a long toast.
        ImagePicker(binding.root, this, onPick = avatarSendTrigger::onNext, onVideoPick = {},
                onError = { Toast.makeText(this, it, Toast.LENGTH_LONG).show() })
    }

    override fun onCreated() {
        binding.toolbarBack.setOnClickListener { finish() }
        binding.avatar.setOnClickListener { picker.open() }
        binding.automaticTimezone.setOnCheckedChangeListener { _, checked ->
            binding.timezone.isEnabled = !checked
            automaticTimezoneSendTrigger.onNext(checked)
        }
        binding.pushNotifications.setOnCheckedChangeListener { _, checked -> pushNotificationsSendTrigger.onNext(checked) }
        binding.emailNotifications.setOnCheckedChangeListener { _, checked -> emailNotificationsSendTrigger.onNext(checked) }
        // Turning the reminder on or off goes through sendTime, which reads the new checked state
        // itself.
        binding.timeNotifications.setOnCheckedChangeListener { _, _ -> sendTime() }
        binding.time.setOnClickListener {
            // The dialog opens on the stored time, in 24-hour mode.
            TimePickerDialog(this, { _, hour, minute ->
                time = hour to minute
                // When the reminder is off, checking it fires the switch listener, which calls
                // sendTime; calling sendTime here as well would send the time twice.
                if (binding.timeNotifications.isChecked) sendTime() else binding.timeNotifications.isChecked = true
            }, time.first, time.second, true).show()
        }
        binding.timezone.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The position indexes timezones, the same list that displayTimezones gave the
            // adapter.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
                    timezoneSendTrigger.onNext(TimeZone.getTimeZone(timezones[position]))

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        presenter.subscribe(this)
    }

    override fun onDestroying() {
        presenter.unsubscribe(this)
    }

    /**
     * Example: with the reminder checked and time 7 to 30, the time view shows 7 and 30 and
     * Optional of (7, 30) is sent; unchecked, the view is hidden and an empty Optional is sent,
     * while time keeps 7:30.
     */
    private fun sendTime() {
        val on = binding.timeNotifications.isChecked
        binding.time.visibility = if (on) View.VISIBLE else View.GONE
        binding.time.text = getString(R.string.profile_time_format, time.first, time.second)
        timeNotificationsSendTrigger.onNext((if (on) time else null).toOptional())
    }

    override fun displayProfile(profile: UserProfile, timezones: TimezoneList) {
        binding.name.text = profile.name
        binding.email.text = profile.email
        profile.avatarUrl?.let { Picasso.get().load(it).placeholder(R.drawable.profile_avatar).into(binding.avatar) }
        // A null initial time leaves the previous or default time in place.
        profile.notifications.initialTime?.let { time = it.hours to it.minutes }
        // A switch's listener fires only when setChecked changes its state, so these lines alone
        // do not send an unchanged setting.
        binding.automaticTimezone.isChecked = profile.automaticTimezone
        binding.pushNotifications.isChecked = profile.notifications.allowPushes
        binding.emailNotifications.isChecked = profile.notifications.allowEmails
        binding.timeNotifications.isChecked = profile.notifications.initialTime != null
        // Each setting is sent as shown, so that the presenter holds all of them before a change.
        automaticTimezoneSendTrigger.onNext(profile.automaticTimezone)
        pushNotificationsSendTrigger.onNext(profile.notifications.allowPushes)
        emailNotificationsSendTrigger.onNext(profile.notifications.allowEmails)
        sendTime()
    }

    override fun displayTimezones(timezones: TimezoneList, profile: UserProfile) {
        // Lists are compared by content, so the same zones arriving again keep the adapter and the
        // spinner's selection.
        if (this.timezones != timezones.items) {
            this.timezones = timezones.items
            binding.timezone.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, timezones.items)
        }
        // indexOf gives -1 for a zone missing from the list, and then the spinner keeps its
        // current selection.
        timezones.items.indexOf(profile.timezone.id).takeIf { it >= 0 }?.let { binding.timezone.setSelection(it) }
        // Sent even when the zone is not in the list, so the presenter always gets the profile's
        // zone.
        timezoneSendTrigger.onNext(profile.timezone)
    }

    override fun showRestartDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.profile_restart_message)
                .setPositiveButton(R.string.profile_restart) { _, _ -> restartClickTrigger.onNext(Unit) }
                .setNegativeButton(R.string.profile_later, null)
                .show()
    }

    /**
     * Restart takes the same path as log-out: back to LoginActivity on a new, cleared task.
     */
    override fun restart() = close()

    override fun close() {
        // NEW_TASK with CLEAR_TASK removes the task's activities, so Back does not return to the
        // profile.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker receives every result and handles the image request it started itself.
        picker.processResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        picker.processPermissionResult(requestCode, permissions, grantResults)
    }
}
