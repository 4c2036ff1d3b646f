package com.norbevia.app.domain.structure.model

import java.util.Date

/**
 * A lesson's page: body is HTML.
 */
data class Resource(val id: String, val title: String, val body: String, val created: Date, val attachmentUrl: String?)
