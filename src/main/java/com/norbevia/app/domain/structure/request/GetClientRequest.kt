/*
 * The client to load; ClientDisplayActivity reads it from its intent.
 */
package com.norbevia.app.domain.structure.request

data class GetClientRequest(val clientId: String)
