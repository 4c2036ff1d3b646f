package com.norbevia.app.presentation.front.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norbevia.app.R
import com.norbevia.app.presentation.util.extension.dateFormatter
import com.squareup.picasso.Picasso
import java.util.Date

/**
 * Asks whether a task was done: its icon, title and day, with Done and Not done.
 */
class TaskStatusDialog(
        private val context: Context,
        private val title: String,
        private val date: Date,
        private val iconUrl: String?,
        private val onResult: (completed: Boolean) -> Unit
) {

    fun show() {
        // The task's day is midnight UTC, which the default UTC formatter shows as that day.
        val dateFormat by context.dateFormatter(R.string.day_format_long)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_task_status, null)
        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<TextView>(R.id.date).text = dateFormat.format(date)
        view.findViewById<ImageView>(R.id.icon).let { icon ->
            if (iconUrl == null) icon.visibility = View.GONE else Picasso.get().load(iconUrl).into(icon)
        }
        AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.task_status_done) { _, _ -> onResult(true) }
                .setNegativeButton(R.string.task_status_undone) { _, _ -> onResult(false) }
                .show()
    }
}
