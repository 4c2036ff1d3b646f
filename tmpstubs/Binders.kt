// TEMPORARY compile stand-ins. Never ship this folder.
package com.norbevia.app.presentation.front.adapter.binder.gif

import com.norbevia.app.domain.structure.model.Gif
import com.norbevia.app.domain.structure.model.GifInfo
import com.norbevia.app.presentation.front.base.adapter.Binder

class GifItemBinder(onClick: (GifInfo) -> Unit) : Binder<Gif.GifItem>(Gif.GifItem::class, 0) { override fun bind(view: android.view.View, item: Gif.GifItem) = Unit }
class GifHeaderBinder(search: (String) -> Unit) : Binder<Gif.Header>(Gif.Header::class, 0) { override fun bind(view: android.view.View, item: Gif.Header) = Unit }
