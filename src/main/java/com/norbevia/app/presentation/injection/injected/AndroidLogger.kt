/*
 * Forwards Logger calls to Android's log under one fixed tag: messages at info level, throwables
 * at error level with their stack trace.
 */
package com.norbevia.app.presentation.injection.injected

import android.util.Log
import com.norbevia.app.domain.architecture.misc.Logger

class AndroidLogger : Logger {
    override fun log(message: String) {
        Log.i(TAG, message)
    }

    override fun error(error: Throwable) {
        Log.e(TAG, error.message, error)
    }

    private companion object {
        const val TAG = "NorbeVia"
    }
}
