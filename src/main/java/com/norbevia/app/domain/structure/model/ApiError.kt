package com.norbevia.app.domain.structure.model

/**
 * A request the API answered with a status other than 2xx; message is the server's "error".
 */
class ApiError(val code: Int, message: String) : Exception(message) {
    val isUpdateRequired get() = code == 426
}
