/*
 * Lists the exercises of one exercise group below a header that shows the group's description, and
 * lets the user type and save progress for each exercise. setItems swaps in the group's exercise
 * list and redraws all rows. Each entry row wires three callbacks. Tapping the row passes the
 * exercise to onClick, and tapping the input passes the exercise id to onClickInput. Tapping save
 * writes the typed text into the exercise's currentProgress and sends it to onSave as a
 * SavePerformanceRequest, so the saved text appears again whenever that row is rebound.
 */
package com.norbevia.app.presentation.front.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norbevia.app.R
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.request.SavePerformanceRequest
import com.norbevia.app.presentation.front.base.adapter.BaseAdapter
import com.norbevia.app.presentation.front.base.adapter.ViewHolder

class ExercisesListAdapter(
		private val onClick: (TaskList.Item.Workout.Exercise) -> Unit,
		private val onSave: (SavePerformanceRequest) -> Unit,
		private val onClickInput: (id: String) -> Unit,

		) : BaseAdapter() {

	/**
	 * setItems assigns the group's own list, not a copy, so saving changes currentProgress on the
	 * caller's exercise objects.
	 */
	private var items: List<TaskList.Item.Workout.Exercise> = listOf()
	private var loading: Boolean = false

	private var title: String? = null
	private var description: String? = null

	init {
		// Stable ids let RecyclerView keep rows matched across full refreshes; getItemId supplies
		// them.
		setHasStableIds(true)
	}

	// Position 0 is the header, so items start at position 1
	private fun itemAt(position: Int) = items[position - 1]

	@SuppressLint("NotifyDataSetChanged")
	fun setItems(group: TaskList.Item.Workout.ExerciseGroup) {
		this.items = group.exercises

		title = group.title
		description = group.description

		notifyDataSetChanged()
	}

	@SuppressLint("NotifyDataSetChanged")
	fun setLoading(loading: Boolean) {
		this.loading = loading
		notifyDataSetChanged()
	}

	private fun headerPosition() = 0

	/**
	 * One header row plus one row per exercise.
	 */
	override fun getItemCount() = items.size + 1

	override fun getItemViewType(position: Int) = when (position) {
		headerPosition() -> TYPE_HEADER
		else -> TYPE_ITEM
	}

	override fun getItemId(position: Int) = when (position) {
		headerPosition() -> "header".hashCode().toLong()
		else -> itemAt(position).hashCode().toLong()
	}

	override fun getLayoutId(viewType: Int) = when (viewType) {
		TYPE_HEADER -> R.layout.item_exercise_header
		TYPE_ITEM -> R.layout.item_exercise_entry
		else -> throw IllegalArgumentException()
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val view = holder.itemView

		when (position) {
			headerPosition() -> {
				if (description != null) {
					// A blank description hides the header text and clears it, while a non-blank
					// one is shown as plain text without HTML parsing.
					if (description!!.isNotBlank()) {
						view.findViewById<TextView>(R.id.header_description).visibility = View.VISIBLE

						view.findViewById<TextView>(R.id.header_description).text = description!!
					} else {
						view.findViewById<TextView>(R.id.header_description).visibility = View.GONE
						view.findViewById<TextView>(R.id.header_description).text = ""
					}
				}
			}

			else -> {
				val item = itemAt(position)

				view.findViewById<TextView>(R.id.exercise_icon_title).text = item.icon
				view.findViewById<TextView>(R.id.title).text = item.title


				// The video icon is shown only when video_link is neither null nor empty.
				if (item.video_link != null) {
					if (item.video_link == "")
						view.findViewById<ImageView>(R.id.icon_video).visibility = View.GONE
					else
						view.findViewById<ImageView>(R.id.icon_video).visibility = View.VISIBLE
				}else
				view.findViewById<ImageView>(R.id.icon_video).visibility = View.GONE

				view.findViewById<TextView>(R.id.sets_reps).text = item.size

				if (item.progressDescription != null) {
					view.findViewById<LinearLayout>(R.id.description_group).visibility = VISIBLE
					view.findViewById<TextView>(R.id.description).text = item.progressDescription
				} else
					view.findViewById<LinearLayout>(R.id.description_group).visibility = View.INVISIBLE

				// Fills the input from currentProgress, which is the value the save button last
				// wrote for this exercise.
				view.findViewById<EditText>(R.id.inputMessage).setText(item.currentProgress)


				// When a date is present, the row shows the date and the size together, separated
				// by a space.
				if (item.event_date != null) {
					view.findViewById<TextView>(R.id.time_set).visibility = VISIBLE
					view.findViewById<TextView>(R.id.time_set).text = item.event_date + " " + item.size
				} else
					view.findViewById<TextView>(R.id.time_set).visibility = GONE

				// Listeners are set again on each bind, which replaces the earlier ones, so a
				// recycled view calls back with the item now bound to it.
				view.setOnClickListener {
					onClick(item)
				}

				view.findViewById<TextView>(R.id.save).setOnClickListener {

					// The text is stored on the item before onSave runs, so rebinding the row
					// restores what the user saved.
					items[position - 1].currentProgress = view.findViewById<EditText>(R.id.inputMessage).text.toString()

					// The request carries the exercise id and the same text that was just stored.
					onSave(SavePerformanceRequest(exercise_id = item.id, performance = view.findViewById<EditText>(R.id.inputMessage).text.toString() ))
				}

				view.findViewById<EditText>(R.id.inputMessage).setOnClickListener {
					onClickInput(item.id)
				}
			}
		}
	}

	companion object {
		/**
		 * These only need to be distinct; getLayoutId throws for any other value.
		 */
		private const val TYPE_HEADER = 1
		private const val TYPE_ITEM = 2
	}
}
