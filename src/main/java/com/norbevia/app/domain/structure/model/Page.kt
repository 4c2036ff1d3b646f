/*
 * One page of content, tagged with its page number.
 */
package com.norbevia.app.domain.structure.model

data class Page<T>(val content: T, val pageNumber: Int)
