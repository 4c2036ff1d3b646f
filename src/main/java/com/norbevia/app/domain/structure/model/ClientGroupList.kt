/*
 * Clients split into named groups, each group with its own clients.
 */
package com.norbevia.app.domain.structure.model

data class ClientGroupList(val groups: List<Group>) {
    data class Group(val name: String, val clients: List<Client>)
}
