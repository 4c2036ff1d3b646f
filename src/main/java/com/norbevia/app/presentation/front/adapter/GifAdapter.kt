/*
 * Shows gifs through BinderAdapter with two binders: GifHeaderBinder receives searchCallback for
 * search text, and GifItemBinder passes a tapped gif's GifInfo to onClick.
 */
package com.norbevia.app.presentation.front.adapter

import com.norbevia.app.domain.structure.model.Gif
import com.norbevia.app.domain.structure.model.GifInfo
import com.norbevia.app.presentation.front.adapter.binder.gif.GifHeaderBinder
import com.norbevia.app.presentation.front.adapter.binder.gif.GifItemBinder
import com.norbevia.app.presentation.front.base.adapter.BinderAdapter

class GifAdapter(
		onClick: (gif: GifInfo) -> Unit,
		searchCallback: (String) -> Unit
) : BinderAdapter<Gif>(
		GifItemBinder(onClick),
		GifHeaderBinder(searchCallback)
)
