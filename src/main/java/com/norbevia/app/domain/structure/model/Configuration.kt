/*
 * A name, together with an icon URL that may be absent.
 */
package com.norbevia.app.domain.structure.model

data class Configuration(val name: String, val iconUrl: String?)
