package com.norbevia.app.domain.structure.model

/**
 * Each client's tasks done out of all tasks due so far.
 */
data class ComplianceList(val items: List<Item>) {
    data class Item(val client: Client, val done: Int, val all: Int) {
        val percent: Int get() = if (all == 0) 0 else done * 100 / all
    }
}
