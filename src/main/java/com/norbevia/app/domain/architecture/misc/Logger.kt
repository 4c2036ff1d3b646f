/*
 * Logging interface for plain messages and for errors given as Throwables.
 */
package com.norbevia.app.domain.architecture.misc

interface Logger {
    fun log(message: String)
    fun error(error: Throwable)
}
