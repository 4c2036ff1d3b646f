/*
 * Binds a month header: the section header layout's root is used directly as a TextView and given
 * the item's month.
 */
package com.norbevia.app.presentation.front.adapter.binder.progress

import android.view.View
import android.widget.TextView
import com.norbevia.app.R
import com.norbevia.app.domain.presentation.task.ProgressView
import com.norbevia.app.presentation.front.base.adapter.Binder

class ProgressHeaderBinder : Binder<ProgressView.Item.Header>(ProgressView.Item.Header::class, R.layout.item_section_header) {

    override fun bind(view: View, item: ProgressView.Item.Header) {
        (view as TextView).text = item.month
    }
}
