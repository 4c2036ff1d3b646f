/*
 * A client as the coach sees them; avatar and group may be absent.
 */
package com.norbevia.app.domain.structure.model

data class Client(val id: String, val name: String, val avatarUrl: String?, val group: String?)
