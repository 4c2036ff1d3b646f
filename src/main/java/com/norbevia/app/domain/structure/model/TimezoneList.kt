package com.norbevia.app.domain.structure.model

/**
 * The time zones a user may choose, by their ids.
 */
data class TimezoneList(val items: List<String>)
