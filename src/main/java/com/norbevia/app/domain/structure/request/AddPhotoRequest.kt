package com.norbevia.app.domain.structure.request

/**
 * image is Base64 JPEG data, as ImagePicker hands it.
 */
data class AddPhotoRequest(val albumId: String, val image: String, val origin: GetAlbumListRequest)
