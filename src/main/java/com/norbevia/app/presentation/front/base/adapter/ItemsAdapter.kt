/*
 * Keeps the current item list and binds each row by passing its view, position and item to the
 * subclass's onBind. Row count, ids and binding all read that one list, and setItems replaces it
 * whole.
 */
package com.norbevia.app.presentation.front.base.adapter

import android.annotation.SuppressLint
import android.view.View

/**
 * A list of items, each bound to its row by onBind.
 */
abstract class ItemsAdapter<T> : BaseAdapter() {

    private var list: List<T> = emptyList()

    protected val items: List<T> get() = list

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<T>) {
        list = items
        notifyDataSetChanged()
    }

    /**
     * By default an item's id is its hash code, so items that are equal get the same id;
     * subclasses override getId to use a real key.
     */
    open fun getId(item: T): Long = item.hashCode().toLong()

    abstract fun onBind(view: View, position: Int, item: T)

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = getId(items[position])

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = onBind(holder.itemView, position, items[position])
}
