/*
 * Writes one preference string as a one-item Observable and logs the key, never the value.
 */
package com.norbevia.app.presentation.logic.operation

import android.content.SharedPreferences
import com.norbevia.app.domain.architecture.misc.Logger
import com.norbevia.app.domain.architecture.mvp.Operation
import io.reactivex.Observable

/**
 * Keeps a string on the device under a key; null removes it.
 */
class LocalSaveString(private val preferences: SharedPreferences, private val logger: Logger) : Operation<Pair<String, String?>, Unit> {
    override fun invoke(input: Pair<String, String?>): Observable<Unit> = Observable.fromCallable {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences.edit().putString(input.first, input.second).apply()
        // The block's result, Unit, is the single item emitted, which lets callers chain the next
        // step with flatMap.
        logger.log("saved ${input.first}")
    }

    /**
     * The keys that SetNotificationsTopic and RemoveNotificationsTopic store under.
     */
    companion object {
        const val TOKEN = "token"
        const val TOPIC = "topic"
    }
}
