/*
 * Any request, together with the page number and page size to fetch.
 */
package com.norbevia.app.domain.structure.request

data class GetPageRequest<T>(val request: T, val pageNumber: Int, val pageSize: Int)
