package com.norbevia.app.domain.logic.opener

import com.norbevia.app.domain.structure.model.MessageList

/**
 * Opens a message's attachment in the viewer for its kind; a link that is no image, video or PDF
 * goes to another app.
 */
class AttachmentOpener(private val fileOpener: FileOpener) {

    fun open(content: MessageList.Content) {
        when (content) {
            is MessageList.Content.Image -> fileOpener.openImage(name(content.url), content.url)
            is MessageList.Content.GIF -> fileOpener.openImage(name(content.url), content.url)
            is MessageList.Content.Video -> fileOpener.openVideo(name(content.url), content.url)
            is MessageList.Content.Audio -> fileOpener.openDownload(content.url)
            is MessageList.Content.File ->
                if (content.url.substringBefore('?').endsWith(".pdf", ignoreCase = true)) fileOpener.openPDF(content.name, content.url)
                else fileOpener.openDownload(content.url)
            is MessageList.Content.Text -> Unit
        }
    }

    private fun name(url: String) = url.substringBefore('?').substringAfterLast('/')
}
