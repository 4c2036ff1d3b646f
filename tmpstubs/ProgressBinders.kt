// TEMPORARY compile stand-ins. Never ship this folder.
package com.norbevia.app.presentation.front.adapter.binder.progress

import com.norbevia.app.domain.presentation.task.ProgressView
import com.norbevia.app.presentation.front.base.adapter.Binder

class ProgressHeaderBinder : Binder<ProgressView.Item.Header>(ProgressView.Item.Header::class, 0) { override fun bind(view: android.view.View, item: ProgressView.Item.Header) = Unit }
class ProgressEntryBinder(onClick: (ProgressView.Item.Entry) -> Unit) : Binder<ProgressView.Item.Entry>(ProgressView.Item.Entry::class, 0) { override fun bind(view: android.view.View, item: ProgressView.Item.Entry) = Unit }
