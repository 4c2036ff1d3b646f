package com.norbevia.app.domain.structure.model

sealed class Gif {
    /**
     * The search row above the gifs.
     */
    object Header : Gif()

    data class GifItem(val gifsInfo: List<GifInfo>) : Gif()
}
