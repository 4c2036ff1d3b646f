package com.norbevia.app.presentation.front.base.adapter

import android.view.View
import kotlin.reflect.KClass

/**
 * Binds the rows of one kind of item to its layout.
 */
abstract class Binder<T : Any>(val type: KClass<T>, val layoutId: Int) {
    abstract fun bind(view: View, item: T)
}

/**
 * A list of mixed items, each row bound by the first binder of its item's kind.
 */
open class BinderAdapter<T : Any>(vararg binders: Binder<out T>) : ItemsAdapter<T>() {

    private val binders = binders.toList()

    override fun getItemViewType(position: Int) = binders.indexOfFirst { it.type.isInstance(items[position]) }

    override fun getLayoutId(viewType: Int) = binders[viewType].layoutId

    @Suppress("UNCHECKED_CAST")
    override fun onBind(view: View, position: Int, item: T) = (binders[getItemViewType(position)] as Binder<T>).bind(view, item)
}
