package com.norbevia.app.presentation.front.activity.warning

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norbevia.app.R

/**
 * What a WarningActivity tells, and what its button does.
 */
interface WarningConfiguration {
    val title: String
    val message: String
    val button: String

    fun onButtonClick(activity: Activity)
}

/**
 * The server no longer accepts this version: the button opens the app's store page.
 */
class UpdateWarningConfiguration(private val context: Context) : WarningConfiguration {
    override val title: String get() = context.getString(R.string.warning_update_title)
    override val message: String get() = context.getString(R.string.warning_update_message)
    override val button: String get() = context.getString(R.string.warning_update_button)

    override fun onButtonClick(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")))
    }
}
