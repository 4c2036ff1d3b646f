/*
 * Lists navigation bar entries as icon and title resource IDs with a fragment factory.
 */
package com.norbevia.app.presentation.util.module

import androidx.fragment.app.Fragment

interface Navbar {
  val items: List<Item>

  data class Item(
    val enabledIcon: Int,
    val disabledIcon: Int,
    val title: Int,
    val create: () -> Fragment
  )
}
