package com.norbevia.app.domain.structure.model

/**
 * A value that may be absent, for streams that cannot carry null.
 */
data class Optional<T>(val value: T?)

fun <T> T?.toOptional(): Optional<T> = Optional(this)
