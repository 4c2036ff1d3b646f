/*
 * Lists progress items through BinderAdapter with a header binder and an entry binder; only the
 * entry binder gets a callback, which receives the tapped ProgressView.Item.Entry.
 */
package com.norbevia.app.presentation.front.adapter

import com.norbevia.app.domain.presentation.task.ProgressView
import com.norbevia.app.presentation.front.adapter.binder.progress.ProgressEntryBinder
import com.norbevia.app.presentation.front.adapter.binder.progress.ProgressHeaderBinder
import com.norbevia.app.presentation.front.base.adapter.BinderAdapter

class ProgressListAdapter(
		onClick: (ProgressView.Item.Entry) -> Unit
) : BinderAdapter<ProgressView.Item>(
		ProgressHeaderBinder(),
		ProgressEntryBinder(onClick)
)
