/*
 * Keeps the latest loaded lesson in a subject that feeds both the display and the attachment
 * button.
 */
package com.norbevia.app.domain.presentation.resource

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.logic.opener.AttachmentOpener
import com.norbevia.app.domain.structure.model.MessageList
import com.norbevia.app.domain.structure.model.Resource
import com.norbevia.app.domain.structure.request.GetResourceRequest
import io.reactivex.Observable
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.BehaviorSubject

/**
 * Loads a lesson, which is marked read by being opened, and opens its attachment.
 */
class ResourceDisplayPresenter(
        private val attachmentOpener: AttachmentOpener,
        private val getResourceOperation: Operation<GetResourceRequest, Resource>
) : Presenter<ResourceDisplayView>() {

    override fun onSubscribed(view: ResourceDisplayView) {
        val resourceSubject = BehaviorSubject.create<Resource>()
        // The request is built from the view's lessonId and created on each reload, and failures
        // reach handleError.
        view.reloadTrigger
                .flatMap { getResourceOperation(GetResourceRequest(view.request.lessonId, view.request.created)).runWith(view, true, true, true) }
                .subscribe(resourceSubject::onNext)
                .disposedBy(view)

        resourceSubject.subscribe(view::displayResource).disposedBy(view)

        // A tap before the lesson loads, or on a lesson without an attachment URL, does nothing.
        // Otherwise the URL goes to the opener as a file named by the title, so a path ending in
        // .pdf opens the PDF viewer and anything else is downloaded.
        view.attachmentClickTrigger
                .withLatestFrom(resourceSubject) { _, resource -> resource }
                .flatMap { Observable.fromIterable(listOfNotNull(it.attachmentUrl?.let { url -> MessageList.Content.File(it.title, url) })) }
                .subscribe(attachmentOpener::open)
                .disposedBy(view)
    }
}
