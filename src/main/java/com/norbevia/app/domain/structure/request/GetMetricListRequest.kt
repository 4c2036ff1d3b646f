/*
 * Client takes no id; Coach names the client whose metrics to load.
 */
package com.norbevia.app.domain.structure.request

sealed class GetMetricListRequest {
    object Client : GetMetricListRequest()
    data class Coach(val clientId: String) : GetMetricListRequest()
}
