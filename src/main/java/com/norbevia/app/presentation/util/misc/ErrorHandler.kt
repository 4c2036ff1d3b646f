package com.norbevia.app.presentation.util.misc

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.norbevia.app.R
import com.norbevia.app.domain.structure.model.ApiError
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.warning.WarningActivity
import com.norbevia.app.presentation.injection.injected.AndroidLogger
import com.norbevia.app.presentation.injection.injected.ParametersSerializer

/**
 * Shows an error to the user: an app the server no longer accepts opens the update warning, any
 * other error is told in a toast.
 */
class ErrorHandler(private val activity: Activity) {

    fun handle(error: Throwable) {
        AndroidLogger().error(error)
        if (error is ApiError && error.isUpdateRequired) {
            val intent = Intent(activity, WarningActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(NorbeViaApplication.instance.koin.get<ParametersSerializer>().write(intent, listOf(WarningActivity.Type.UPDATE)))
        } else {
            Toast.makeText(activity, (error as? ApiError)?.message ?: activity.getString(R.string.error_generic), Toast.LENGTH_LONG).show()
        }
    }
}
