/*
 * Reads a name and URL from the intent and keeps the loader visible until the video is prepared.
 * It then starts playback with a MediaController anchored to the video view. A playback error goes
 * to the error handler and the screen closes; playback is stopped when the activity is destroyed.
 */
package com.norbevia.app.presentation.front.activity.viewer

import android.net.Uri
import android.widget.MediaController
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityViewerVideoBinding
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import java.io.IOException

/**
 * Plays a video from its URL, with the system's playback controls.
 */
class VideoViewerActivity : BaseActivity<ActivityViewerVideoBinding>() {

    /**
     * A missing request throws NoSuchElementException on its first use in onCreated.
     */
    private val request by lazy {
        NorbeViaApplication.instance.koin.get<ParametersSerializer>().read(intent, Request::class) ?: throw NoSuchElementException()
    }

    override val activityLayout get() = R.layout.activity_viewer_video

    override fun onCreated() {
        binding.toolbarTitle.text = request.name
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        // Hidden again only by the prepared listener, or left behind when an error finishes the
        // screen.
        setLoading(true)
        binding.video.setMediaController(MediaController(this).also { it.setAnchorView(binding.video) })
        binding.video.setOnPreparedListener {
            setLoading(false)
            binding.video.start()
        }
        // As the image viewer does, a video that can't be played is reported and the screen closes.
        binding.video.setOnErrorListener { _, what, extra ->
            handler.handle(IOException("video error $what, $extra"))
            finish()
            // Returning true tells VideoView the error was handled, so it shows no error dialog of
            // its own.
            true
        }
        // The URI is set last, so both listeners are in place before preparation starts.
        binding.video.setVideoURI(Uri.parse(request.url))
    }

    override fun onDestroying() = binding.video.stopPlayback()

    data class Request(val name: String, val url: String)
}
