/*
 * Albums, each holding photos with a URL and a date. AlbumActivity sorts the photos by that date,
 * newest first.
 */
package com.norbevia.app.domain.structure.model

import java.util.Date

data class AlbumList(val items: List<Album>)

data class Album(val id: String, val name: String, val photos: List<Photo>) {
    data class Photo(val id: String, val url: String, val date: Date)
}
