/*
 * Contract for a screen that shows one lesson's resource. It exposes which lesson to load, a
 * reload trigger and an attachment tap, and takes the loaded Resource through displayResource.
 */
package com.norbevia.app.domain.presentation.resource

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.Resource
import io.reactivex.Observable
import java.util.Date

interface ResourceDisplayView : View {

    /**
     * A lesson, and the day it was given for.
     */
    data class Request(val lessonId: String, val created: Date)

    val request: Request
    val reloadTrigger: Observable<Unit>
    val attachmentClickTrigger: Observable<Unit>

    fun displayResource(resource: Resource)
}
