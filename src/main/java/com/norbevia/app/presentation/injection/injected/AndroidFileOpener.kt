/*
 * Turns FileOpener requests into activity launches from the injected Context. PDF, image and video
 * requests open the app's own viewers, passing name and url as a one-element Request list that a
 * ParametersSerializer from the Koin container writes into the Intent; downloads go to any app
 * that can view the URL.
 */
package com.norbevia.app.presentation.injection.injected

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norbevia.app.domain.logic.opener.FileOpener
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.front.activity.viewer.ImageViewerActivity
import com.norbevia.app.presentation.front.activity.viewer.PDFViewerActivity
import com.norbevia.app.presentation.front.activity.viewer.VideoViewerActivity

class AndroidFileOpener(private val context: Context) : FileOpener {
    override fun openPDF(name: String, url: String) {
        // The Intent returned by write is the one started; NEW_TASK lets a non-Activity Context
        // start it.
        NorbeViaApplication.instance.koin.get<ParametersSerializer>().write(Intent(context, PDFViewerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), listOf(PDFViewerActivity.Request(name, url))).let { context.startActivity(it) }
    }

    override fun openImage(name: String, url: String) {
        NorbeViaApplication.instance.koin.get<ParametersSerializer>().write(Intent(context, ImageViewerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), listOf(ImageViewerActivity.Request(name, url))).let { context.startActivity(it) }
    }

    override fun openVideo(name: String, url: String) {
        NorbeViaApplication.instance.koin.get<ParametersSerializer>().write(Intent(context, VideoViewerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), listOf(VideoViewerActivity.Request(name, url))).let { context.startActivity(it) }
    }

    override fun openDownload(url: String) {
        // An implicit view Intent, so the system picks the handling app from the URL's scheme.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
