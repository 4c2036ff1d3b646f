/*
 * Request value that carries one of three resource list types.
 */
package com.norbevia.app.domain.structure.request

data class GetResourceListRequest(val type: Type) {
  enum class Type { LESSONS, OTHER, LESSONS_FAVORITE }
}
