/*
 * Downloads a remote PDF and shows it page by page. onCreated turns on loading and adds a
 * RemotePDFViewPager, created with this activity as its DownloadFile.Listener. When the download
 * succeeds, onSuccess wraps the downloaded file in a PDFPagerAdapter and attaches it to the pager.
 * On failure, onFailure reports the error and closes the screen. The adapter is kept so that
 * onDestroying can close it.
 */
package com.norbevia.app.presentation.front.activity.viewer

import com.norbevia.app.R
import com.norbevia.app.databinding.ActivityViewerPdfBinding
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.base.BaseActivity
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile

class PDFViewerActivity : BaseActivity<ActivityViewerPdfBinding>(), DownloadFile.Listener {

    // Request parameters are deserialized from the launching intent
    private val request by lazy {
        NorbeViaApplication.instance.koin.get<ParametersSerializer>()
            .read(intent, Request::class) ?: throw NoSuchElementException()
    }

    /**
     * This is lazy, so the pager is first created in onCreated when it is added to the container,
     * and Request must already be readable by then.
     */
    private val viewer by lazy { RemotePDFViewPager(this, request.url, this) }

    /**
     * This stays null until a download succeeds; the null check in onDestroying covers closing the
     * screen before that happens.
     */
    private var adapter: PDFPagerAdapter? = null

    override val activityLayout: Int get() = R.layout.activity_viewer_pdf

    override fun onCreated() {
        setLoading(true)
        binding.toolbarTitle.text = request.name
        binding.toolbarBack.setOnClickListener { onBackPressed() }
        binding.container.addView(viewer)
    }

    override fun onDestroying() {
        adapter?.close()
    }

    override fun onSuccess(url: String, destinationPath: String) {
        setLoading(false)
        // destinationPath is the local file the download produced, so the pages are read from it
        // rather than from the url.
        adapter = PDFPagerAdapter(this, destinationPath)
        viewer.adapter = adapter
    }

    override fun onFailure(error: Exception) {
        handler.handle(error)
        // Loading is cleared before finish because no onSuccess will follow to clear it.
        setLoading(false)
        finish()
    }

    /**
     * Progress is ignored, so the indicator turned on in onCreated stays on until success or
     * failure.
     */
    override fun onProgressUpdate(progress: Int, total: Int) = Unit

    data class Request(val name: String, val url: String)

}
