/*
 * Defines the coach-facing navbar with three tabs: messages (conversation list), clients and
 * compliance. Each item has the same shape as the client navbar's: enabled icon, disabled icon,
 * title and fragment factory.
 */
package com.norbevia.app.presentation.injection.injected

import com.norbevia.app.R
import com.norbevia.app.presentation.front.fragment.ClientComplianceFragment
import com.norbevia.app.presentation.front.fragment.ClientGroupedFragment
import com.norbevia.app.presentation.front.fragment.ConversationListFragment
import com.norbevia.app.presentation.util.module.Navbar

class CoachNavbar : Navbar {
    /**
     * Reuses the messages icons and title from the client navbar but opens
     * ConversationListFragment instead of a client message list.
     */
    override val items: List<Navbar.Item> =
        listOf(
            Navbar.Item(
                R.drawable.navbar_messages_enabled,
                R.drawable.navbar_messages_disabled,
                R.string.navbar_messages
            ) { ConversationListFragment() },
            Navbar.Item(
                R.drawable.navbar_clients_enabled,
                R.drawable.navbar_clients_disabled,
                R.string.navbar_clients
            ) { ClientGroupedFragment() },
            Navbar.Item(
                R.drawable.navbar_compliance_enabled,
                R.drawable.navbar_compliance_disabled,
                R.string.navbar_compliance
            ) { ClientComplianceFragment() }
        )
}
