/*
 * All rows share one layout, so the default single view type is enough, and binding is left
 * entirely to the caller's bind function.
 */
package com.norbevia.app.presentation.front.adapter

import android.view.View
import com.norbevia.app.presentation.front.base.adapter.ItemsAdapter

/**
 * Rows of one layout, each bound by bind.
 */
class SimpleAdapter<T>(private val layoutId: Int, private val bind: (View, T) -> Unit) : ItemsAdapter<T>() {

    override fun getLayoutId(viewType: Int) = layoutId

    override fun onBind(view: View, position: Int, item: T) = bind(view, item)
}
