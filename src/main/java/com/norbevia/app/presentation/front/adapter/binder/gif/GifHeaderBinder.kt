package com.norbevia.app.presentation.front.adapter.binder.gif

import android.view.View
import android.view.inputmethod.EditorInfo
import com.norbevia.app.R
import com.norbevia.app.databinding.ItemGifHeaderBinding
import com.norbevia.app.domain.structure.model.Gif
import com.norbevia.app.presentation.front.base.adapter.Binder
import com.jakewharton.rxbinding3.widget.textChanges

/**
 * The search field above the gifs: its text goes to searchCallback as it changes and on the
 * keyboard's search action.
 */
class GifHeaderBinder(private val searchCallback: (String) -> Unit) : Binder<Gif.Header>(Gif.Header::class, R.layout.item_gif_header) {

    override fun bind(view: View, item: Gif.Header) {
        val input = ItemGifHeaderBinding.bind(view).inputMessage
        // A row is bound again on every list update: listen once per view.
        if (input.tag != null) return
        input.tag = item
        input.textChanges().skipInitialValue().subscribe { searchCallback(it.toString()) }
        input.setOnEditorActionListener { _, action, _ ->
            (action == EditorInfo.IME_ACTION_SEARCH).also { if (it) searchCallback(input.text.toString()) }
        }
    }
}
