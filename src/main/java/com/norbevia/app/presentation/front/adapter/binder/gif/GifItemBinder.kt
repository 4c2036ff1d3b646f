/*
 * Uses the row layout's existing ImageView children as slots. Slot i shows gifsInfo[i], or is
 * hidden when the list is shorter, so a two-gif row simply hides its third slot. Each slot's
 * layout weight is set from the gif's width-to-height ratio before the row is laid out again.
 */
package com.norbevia.app.presentation.front.adapter.binder.gif

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.norbevia.app.R
import com.norbevia.app.domain.structure.model.Gif
import com.norbevia.app.domain.structure.model.GifInfo
import com.norbevia.app.presentation.front.base.adapter.Binder
import com.squareup.picasso.Picasso

/**
 * A row of up to three gifs of one height, each as wide as its ratio asks; a tap picks that gif.
 */
class GifItemBinder(private val onClick: (GifInfo) -> Unit) : Binder<Gif.GifItem>(Gif.GifItem::class, R.layout.item_gif_row) {

    override fun bind(view: View, item: Gif.GifItem) {
        val row = view as ViewGroup
        for (i in 0 until row.childCount) {
            val image = row.getChildAt(i) as ImageView
            val gif = item.gifsInfo.getOrNull(i)
            image.visibility = if (gif == null) View.GONE else View.VISIBLE
            if (gif == null) continue
            (image.layoutParams as LinearLayout.LayoutParams).weight = gif.width.toFloat() / gif.height.coerceAtLeast(1)
            Picasso.get().load(gif.url).into(image)
            image.setOnClickListener { onClick(gif) }
        }
        // Weights changed on existing layout params take effect only after a new layout pass.
        row.requestLayout()
    }
}
