/*
 * Callbacks that show an attachment in a PDF, image or video viewer, or download it.
 */
package com.norbevia.app.domain.logic.opener

interface FileOpener {
    fun openPDF(name: String, url: String)
    fun openImage(name: String, url: String)
    fun openVideo(name: String, url: String)
    fun openDownload(url: String)
}
