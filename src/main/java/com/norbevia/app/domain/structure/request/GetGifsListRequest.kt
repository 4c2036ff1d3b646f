package com.norbevia.app.domain.structure.request

import com.norbevia.app.domain.structure.model.GifsList

/**
 * A blank query asks for trending gifs. The page after previous is asked for when previous was of
 * the same kind and query, else the first page.
 */
data class GetGifsListRequest(val query: String, val previous: GifsList)
