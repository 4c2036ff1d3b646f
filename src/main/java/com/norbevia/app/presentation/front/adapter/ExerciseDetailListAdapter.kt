/*
 * Shows one exercise's performance history as a list with a single header row above the entries.
 * setItems replaces the entries and the header text together, then redraws every row. Position 0
 * always binds the header, and each later position maps to the entry at position - 1. Each entry
 * row has a line above it and a line below it; the top line is hidden on the first entry and the
 * bottom line on the last, so the lines only run between entries.
 */
package com.norbevia.app.presentation.front.adapter

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView

import com.norbevia.app.R
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.presentation.front.base.adapter.BaseAdapter
import com.norbevia.app.presentation.front.base.adapter.ViewHolder

class ExerciseDetailListAdapter : BaseAdapter() {

	/**
	 * The adapter owns this list; setItems clears it and copies the new entries in, so later
	 * changes to the caller's list do not reach the adapter.
	 */
	private var items: MutableList<TaskList.Item.Workout.PerformanceHistory> = mutableListOf()
	private var loading: Boolean = false

	private var title: String? = null
	private var description: String? = null
	init {
		// Stable ids let RecyclerView match old rows to new ones after notifyDataSetChanged;
		// getItemId supplies them.
		setHasStableIds(true)
	}

	// Position 0 is the header, so items start at position 1
	private fun itemAt(position: Int) = items[position - 1]

	@SuppressLint("NotifyDataSetChanged")
	fun setItems(items: List<TaskList.Item.Workout.PerformanceHistory>, exerciseTitle: String, exerciseDescription: String?) {
		this.items.clear()
		this.items.addAll(items)

		title = exerciseTitle
		description = exerciseDescription

		// Every row is redrawn because the header text and all the entries may have changed at
		// once.
		notifyDataSetChanged()
	}

	@SuppressLint("NotifyDataSetChanged")
	fun setLoading(loading: Boolean) {
		this.loading = loading
		notifyDataSetChanged()
	}

	private fun headerPosition() = 0

	/**
	 * The extra row is the header, so an empty history still gives a count of 1 and shows only the
	 * header.
	 */
	override fun getItemCount() = items.size + 1

	override fun getItemViewType(position: Int) = when (position) {
		headerPosition() -> TYPE_HEADER
		else -> TYPE_ITEM
	}

	override fun getItemId(position: Int) = when (position) {
		// The header always gets the same id, taken from a fixed string; an entry's id comes from
		// the entry's own hashCode.
		headerPosition() -> "header".hashCode().toLong()
		else -> itemAt(position).hashCode().toLong()
	}

	override fun getLayoutId(viewType: Int) = when (viewType) {
		TYPE_HEADER -> R.layout.item_exercisedetail_header
		TYPE_ITEM -> R.layout.item_exercisedetail_entry
		else -> throw IllegalArgumentException()
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val view = holder.itemView
		when (position) {
			headerPosition() -> {
				view.findViewById<TextView>(R.id.header_title).text = title

				val description = this.description
				if (description != null) {
					view.findViewById<TextView>(R.id.header_description).visibility = VISIBLE
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						// API 24 and later take a mode flag, and compact mode is used there; older
						// releases only have the single-argument call.
						view.findViewById<TextView>(R.id.header_description).text = Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT)
					} else
						view.findViewById<TextView>(R.id.header_description).text = Html.fromHtml(description)
				} else
					view.findViewById<TextView>(R.id.header_description).visibility = GONE
			}

			else -> {
				// Here position runs from 1 to items.size.
				val item = itemAt(position)

				if (item.performance!= null)
					view.findViewById<TextView>(R.id.description).text = item.performance

				// With 3 entries, position 1 hides its top line, position 3 hides its bottom line,
				// and position 2 shows both; a single entry hides both lines.
				if (position==1)
					// INVISIBLE keeps the line's space, so the first row has the same layout as
					// the others.
					view.findViewById<View>(R.id.workout_top_line).visibility = View.INVISIBLE
				else
					view.findViewById<View>(R.id.workout_top_line).visibility = VISIBLE

				if (position==items.size)
					view.findViewById<View>(R.id.workout_bottom_line).visibility = View.INVISIBLE
				else
					view.findViewById<View>(R.id.workout_bottom_line).visibility = VISIBLE


				// An entry with 3 sets and 10 reps shows its event_date followed by " 3x10".
				view.findViewById<TextView>(R.id.time_set).text = item.event_date+" "+ item.sets + "x" + item.reps
			}
		}
	}

	companion object {
		/**
		 * The two values only need to differ, because getLayoutId throws for any other view type.
		 */
		private const val TYPE_HEADER = 1
		private const val TYPE_ITEM = 2
	}
}
