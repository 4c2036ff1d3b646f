/*
 * A signed-in user's token, id, name, and coach flag.
 */
package com.norbevia.app.domain.structure.model

data class Session(val token: String, val userId: String, val name: String, val isCoach: Boolean)
