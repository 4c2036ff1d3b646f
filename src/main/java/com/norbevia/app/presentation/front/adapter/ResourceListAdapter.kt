/*
 * Binds each resource row. The title is bold while the resource is unread. The row also shows the
 * creation date, shows an attachment icon when the resource has attachments, and passes the item
 * to onClick when tapped.
 */
package com.norbevia.app.presentation.front.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norbevia.app.R
import com.norbevia.app.domain.structure.model.ResourceList
import com.norbevia.app.domain.structure.model.TimeZones
import com.norbevia.app.presentation.front.base.adapter.ItemsAdapter
import com.norbevia.app.presentation.util.extension.dateFormatter

class ResourceListAdapter(
		context: Context,
		private val onClick: (resource: ResourceList.Item) -> Unit
) : ItemsAdapter<ResourceList.Item>() {

	/**
	 * Both formatters use the same pattern, but the second is fixed to UTC; onBind picks one per
	 * item.
	 */
	private val dateFormat by context.dateFormatter(R.string.resources_dateformat)
	private val utcDateFormat by context.dateFormatter(R.string.resources_dateformat, TimeZones.UTC)

	init  {
		// Row ids come from getId, which lets RecyclerView keep rows matched across updates.
		setHasStableIds(true)
	}

	/**
	 * Equal resource ids give equal row ids.
	 */
	override fun getId(item: ResourceList.Item) = item.id.hashCode().toLong()

	override fun onBind(view: View, position: Int, item: ResourceList.Item) {
		view.findViewById<TextView>(R.id.title).apply {
			text = item.title
			typeface = if (item.isUnread) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
		}
		// A resource with no attachmentUrl has its created time formatted in UTC; one with an
		// attachmentUrl uses the formatter built without a time zone.
		view.findViewById<TextView>(R.id.date).text = (if (item.attachmentUrl == null) utcDateFormat else dateFormat).format(item.created)
		// GONE removes the icon's space, so rows without attachments lose that gap.
		view.findViewById<ImageView>(R.id.attachment).visibility = if (item.hasAttachments) View.VISIBLE else View.GONE
		view.setOnClickListener { onClick(item) }
	}

	override fun getLayoutId(viewType: Int) = R.layout.item_resource
}
