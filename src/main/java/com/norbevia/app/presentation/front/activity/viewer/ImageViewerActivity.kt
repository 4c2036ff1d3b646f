/*
 * Shows one image from a URL carried in the launching intent, under a toolbar with the request's
 * name and a back button. onCreated reads the Request, gives the viewer a Glide-backed image view
 * factory and a loader callback, then starts the load. The callback's start and finish events
 * drive the base activity's loading indicator. A failed load is passed to the shared error handler
 * and closes the screen.
 */
package com.norbevia.app.presentation.front.activity.viewer

import android.net.Uri
import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityViewerImageBinding
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.github.piasy.biv.loader.ImageLoader
import com.github.piasy.biv.view.GlideImageViewFactory
import java.io.File

class ImageViewerActivity : BaseActivity<ActivityViewerImageBinding>() {

    // Request parameters are deserialized from the launching intent
    private val request by lazy {
        // The first access throws NoSuchElementException if the intent carries no Request.
        NorbeViaApplication.instance.koin.get<ParametersSerializer>()
            .read(intent, Request::class) ?: throw NoSuchElementException()
    }

    override val activityLayout: Int get() = R.layout.activity_viewer_image

    override fun onCreated() {
        // Request is first read here, so a missing Request makes onCreated throw.
        binding.toolbarTitle.text = request.name
        binding.toolbarBack.setOnClickListener { onBackPressed() }

        binding.viewer.setImageViewFactory(GlideImageViewFactory())
        binding.viewer.setImageLoaderCallback(object : ImageLoader.Callback {
            // Only start and finish toggle the indicator, so it stays on for the whole load;
            // success, cache and progress events do nothing.
            override fun onStart() = setLoading(true)
            override fun onFinish() = setLoading(false)
            override fun onSuccess(image: File) = Unit
            override fun onCacheMiss(imageType: Int, image: File) = Unit
            override fun onCacheHit(imageType: Int, image: File) = Unit
            override fun onFail(error: Exception) {
                // The screen closes after reporting because an image that failed to load leaves it
                // nothing to show.
                handler.handle(error)
                finish()
            }
            override fun onProgress(progress: Int) = Unit
        })

        binding.viewer.showImage(Uri.parse(request.url))

    }

    override fun onDestroying() {
    }

    /**
     * The name becomes the toolbar title, and the url is parsed into the Uri handed to the viewer.
     */
    data class Request(val name: String, val url: String)

}
