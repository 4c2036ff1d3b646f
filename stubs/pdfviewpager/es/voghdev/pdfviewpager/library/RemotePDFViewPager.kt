/*
 * Stand-in for PDFViewPager's RemotePDFViewPager: a ViewPager that downloads the PDF to the cache
 * and tells the listener, on the main thread, where it is.
 */
package es.voghdev.pdfviewpager.library

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import java.io.File
import java.net.URL

class RemotePDFViewPager(context: Context, url: String, listener: DownloadFile.Listener) : ViewPager(context) {

    init {
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val file = File(context.cacheDir, url.substringBefore('?').substringAfterLast('/').ifEmpty { "document.pdf" })
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                main.post { listener.onSuccess(url, file.path) }
            } catch (error: Exception) {
                main.post { listener.onFailure(error) }
            }
        }.start()
    }
}
