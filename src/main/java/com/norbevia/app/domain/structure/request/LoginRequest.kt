/*
 * The email and password sent to sign in.
 */
package com.norbevia.app.domain.structure.request

data class LoginRequest(val email: String, val password: String)
