/*
 * Defines the client-facing navbar with five tabs: actions (task list), progress, data, messages
 * and resources. Each tab pairs an enabled and a disabled icon with a title string and a lambda
 * that builds the tab's fragment.
 */
package com.norbevia.app.presentation.injection.injected

import com.norbevia.app.R
import com.norbevia.app.presentation.front.fragment.ClientDataFragment
import com.norbevia.app.presentation.front.fragment.ClientMessageListFragment
import com.norbevia.app.presentation.front.fragment.ClientProgressFragment
import com.norbevia.app.presentation.front.fragment.ResourceListFragment
import com.norbevia.app.presentation.front.fragment.TaskListFragment
import com.norbevia.app.presentation.util.module.Navbar

class ClientNavbar : Navbar {
    /**
     * Fragments are created inside lambdas rather than held, so each call of an item's factory
     * yields a new fragment instance, while the list itself is built once per ClientNavbar
     * instance. Within each item the enabled icon comes first, then the disabled one.
     */
    override val items: List<Navbar.Item> =
        listOf(
            Navbar.Item(
                R.drawable.navbar_actions_enabled,
                R.drawable.navbar_actions_disabled,
                R.string.navbar_actions
            ) { TaskListFragment() },
            Navbar.Item(
                R.drawable.navbar_progress_enabled,
                R.drawable.navbar_progress_disabled,
                R.string.navbar_progress
            ) { ClientProgressFragment() },
            Navbar.Item(
                R.drawable.navbar_data_enabled,
                R.drawable.navbar_data_disabled,
                R.string.navbar_data
            ) { ClientDataFragment() },
            Navbar.Item(
                R.drawable.navbar_messages_enabled,
                R.drawable.navbar_messages_disabled,
                R.string.navbar_messages
            ) { ClientMessageListFragment() },
            Navbar.Item(
                R.drawable.navbar_resources_enabled,
                R.drawable.navbar_resources_disabled,
                R.string.navbar_resources
            ) { ResourceListFragment() }
        )
}
