package com.norbevia.app.domain.structure.request

/**
 * image is Base64 JPEG data.
 */
data class ChangeAvatarRequest(val image: String)
