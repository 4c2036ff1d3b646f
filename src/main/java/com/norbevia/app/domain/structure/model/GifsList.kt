package com.norbevia.app.domain.structure.model

/**
 * One page of gifs; next is where the following page starts.
 */
data class GifsList(
    val items: List<GifInfo>,
    val next: String,
    val type: GifInfo.QueryType = GifInfo.QueryType.TRENDING,
    val searchQuery: String? = null
)
