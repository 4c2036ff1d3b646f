/*
 * Maps each item kind to a view type and layout. Headers and footers are bound as text, and
 * message bubbles are filled by inflating a content-specific layout into the row's container.
 * Audio state lives in the adapter: one MediaPlayer, the binding of the row it plays in, and a
 * ticker that moves that row's progress bar every 250 ms. play always calls stop first, and stop
 * releases the player, resets the row and clears both fields, so at most one recording plays at a
 * time.
 */
package com.norbevia.app.presentation.front.adapter

import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norbevia.app.R
import com.norbevia.app.databinding.ItemMessageOtherAttachmentBinding
import com.norbevia.app.databinding.ItemMessageOtherAudioBinding
import com.norbevia.app.databinding.ItemMessageOtherBinding
import com.norbevia.app.databinding.ItemMessageOtherVideoBinding
import com.norbevia.app.databinding.ItemMessageOwnAttachmentBinding
import com.norbevia.app.domain.presentation.message.MessageListView.Item
import com.norbevia.app.domain.structure.model.MessageList.Content
import com.norbevia.app.presentation.front.base.adapter.ItemsAdapter
import com.norbevia.app.presentation.util.extension.dateFormatter
import com.norbevia.app.presentation.util.extension.getTimezone
import com.squareup.picasso.Picasso

/**
 * The thread: day headers, the user's own messages on the right, the others' on the left with an
 * avatar on the last of a run, and a footer with the sender's name and time. Tapping a message
 * hands it to onClick; audio plays in place, one recording at a time.
 */
class MessageListAdapter(private val onClick: (Item) -> Unit) : ItemsAdapter<Item>() {

    /**
     * Set by play and cleared by stop, which releases it first.
     */
    private var player: MediaPlayer? = null
    /**
     * The audio row currently shown as playing; the ticker stops as soon as this is null.
     */
    private var playing: ItemMessageOtherAudioBinding? = null

    /**
     * These numbers are indexes into getLayoutId's list, so the two must stay in the same order.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Item.Header -> 0
        is Item.OwnMessage -> 1
        is Item.OtherMessage -> 2
        is Item.Footer -> 3
    }

    /**
     * For example, view type 2, an OtherMessage, inflates item_message_other.
     */
    override fun getLayoutId(viewType: Int) = listOf(R.layout.item_message_header, R.layout.item_message_own,
            R.layout.item_message_other, R.layout.item_message_footer)[viewType]

    override fun onBind(view: View, position: Int, item: Item) {
        when (item) {
            is Item.Header -> {
                // Days are midnight UTC, so the default UTC formatter names the right day.
                val dayFormat by view.context.dateFormatter(R.string.day_format_long)
                view.findViewById<TextView>(R.id.title).text = dayFormat.format(item.day.toDate())
            }
            is Item.Footer -> {
                // Footer times use the user's timezone, unlike the UTC day headers.
                val timeFormat by view.context.dateFormatter(R.string.messages_time_format, view.context.getTimezone())
                view.findViewById<TextView>(R.id.title).text =
                        view.context.getString(R.string.messages_footer, item.name, timeFormat.format(item.date))
            }
            is Item.OwnMessage -> {
                // own = true picks the own bubble background and the own attachment layout.
                bindContent(view.findViewById(R.id.container), item.content, own = true)
                view.setOnClickListener { onClick(item) }
            }
            is Item.OtherMessage -> {
                // Binds the already inflated row to reach its avatar and container.
                val binding = ItemMessageOtherBinding.bind(view)
                // INVISIBLE rather than GONE keeps the avatar's space, so rows with and without an
                // avatar line up.
                binding.containerAvatar.visibility = if (item.avatarUrl == null) View.INVISIBLE else View.VISIBLE
                item.avatarUrl?.let { Picasso.get().load(it).into(binding.avatar) }
                bindContent(binding.container, item.content, own = false)
                view.setOnClickListener { onClick(item) }
            }
        }
    }

    private fun bindContent(container: ViewGroup, content: Content, own: Boolean) {
        // Recycled rows still hold the previous message's content; clearing first stops old
        // content from stacking up.
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        when (content) {
            is Content.Text -> (inflater.inflate(R.layout.item_message_text, container, false) as TextView).apply {
                text = content.text
                setBackgroundResource(if (own) R.drawable.bubble_own else R.drawable.bubble_other)
                container.addView(this)
            }
            is Content.Image -> image(inflater, container, content.thumbnailUrl)
            is Content.GIF -> image(inflater, container, content.url)
            is Content.Video -> ItemMessageOtherVideoBinding.inflate(inflater, container, true)
            is Content.File ->
                if (own) ItemMessageOwnAttachmentBinding.inflate(inflater, container, true).name.text = content.name
                else ItemMessageOtherAttachmentBinding.inflate(inflater, container, true).name.text = content.name
            is Content.Audio -> ItemMessageOtherAudioBinding.inflate(inflater, container, true).apply {
                // The duration is treated as whole seconds. For 125, the arguments are 2 and 5 and
                // the bar's maximum is 125000, in milliseconds, to match
                // MediaPlayer.currentPosition.
                duration.text = container.context.getString(R.string.messages_duration, content.duration / 60, content.duration % 60)
                progressBar.max = content.duration * 1000
                // The click captures this row's binding, so play knows which row to animate and
                // later reset.
                playButton.setOnClickListener { play(this, content.url) }
                stopButton.setOnClickListener { stop() }
            }
        }
    }

    /**
     * The view is added to the row before Picasso loads into it.
     */
    private fun image(inflater: LayoutInflater, container: ViewGroup, url: String) {
        val image = inflater.inflate(R.layout.item_message_image, container, false) as ImageView
        container.addView(image)
        Picasso.get().load(url).into(image)
    }

    private fun play(binding: ItemMessageOtherAudioBinding, url: String) {
        // Stopping first releases any earlier player and resets its row before this one takes
        // over.
        stop()
        playing = binding
        binding.playButton.visibility = View.GONE
        binding.stopButton.visibility = View.VISIBLE
        // Preparation is asynchronous: playback and the ticker begin only in the prepared
        // callback.
        player = MediaPlayer().apply {
            setOnPreparedListener { it.start(); ticker.run() }
            setOnCompletionListener { stop() }
            setOnErrorListener { _, _, _ -> stop(); true }
            // setDataSource can throw for a bad URL or source, and failure resets the row just as
            // an error or completion does.
            runCatching { setDataSource(url); prepareAsync() }.onFailure { stop() }
        }
    }

    /**
     * Reposts itself every 250 ms on the playing row's progress bar until stop removes it or
     * playing becomes null.
     */
    private val ticker: Runnable = object : Runnable {
        override fun run() {
            val binding = playing ?: return
            // currentPosition is in milliseconds, the same unit as the bar's maximum.
            player?.let { binding.progressBar.progress = it.currentPosition }
            binding.progressBar.postDelayed(this, 250)
        }
    }

    private fun stop() {
        // The player is released before the reference is dropped, so its resources are freed.
        player?.release()
        player = null
        playing?.apply {
            // Removing the callbacks ends the ticker loop for this row.
            progressBar.removeCallbacks(ticker)
            playButton.visibility = View.VISIBLE
            stopButton.visibility = View.GONE
            progressBar.progress = 0
        }
        playing = null
    }
}
