/*
 * A gif's URL and size; QueryType tells a trending page from a search page.
 */
package com.norbevia.app.domain.structure.model

data class GifInfo(val url: String, val width: Int, val height: Int) {
    enum class QueryType { TRENDING, SEARCH }
}
