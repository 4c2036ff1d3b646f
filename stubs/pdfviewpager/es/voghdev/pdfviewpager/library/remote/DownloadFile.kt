/*
 * Stand-in for PDFViewPager (es.voghdev.pdfviewpager), which is not on the registry: the download
 * listener.
 */
package es.voghdev.pdfviewpager.library.remote

interface DownloadFile {
    interface Listener {
        fun onSuccess(url: String, destinationPath: String)
        fun onFailure(error: Exception)
        fun onProgressUpdate(progress: Int, total: Int)
    }
}
