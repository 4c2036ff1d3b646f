/*
 * Reads one preference string as a one-item Observable and logs the key it read.
 */
package com.norbevia.app.presentation.logic.operation

import android.content.SharedPreferences
import com.norbevia.app.domain.architecture.misc.Logger
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.Optional
import io.reactivex.Observable

/**
 * The string kept on the device under a key.
 */
class LocalGetString(private val preferences: SharedPreferences, private val logger: Logger) : Operation<String, Optional<String>> {
    /**
     * fromCallable defers the read until subscription. A missing key yields an Optional holding
     * null, since an RxJava 2 stream cannot carry null itself.
     */
    override fun invoke(input: String): Observable<Optional<String>> = Observable.fromCallable {
        Optional(preferences.getString(input, null)).also { logger.log("read $input") }
    }
}
