/*
 * Loads a resource list and shows it, and opens a resource when an item is clicked. Reloads push
 * results into a behavior subject that feeds displayList, and item clicks go straight to the view
 * without going through the loaded list.
 */
package com.norbevia.app.domain.presentation.resource

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.structure.model.ResourceList
import com.norbevia.app.domain.structure.request.GetResourceListRequest
import io.reactivex.subjects.BehaviorSubject

class ResourceListPresenter(private val getResourceListOperation: Operation<GetResourceListRequest, ResourceList>) : Presenter<ResourceListView>() {

    override fun onSubscribed(view: ResourceListView) {
        // Subscribed to displayList before any reload runs, so every loaded list is shown.
        val resourceListSubject = BehaviorSubject.create<ResourceList>()
        resourceListSubject
                .subscribe(view::displayList)
                .disposedBy(view)

        view.reloadTrigger
                .flatMap {
                    // view.request is read on each reload. flatMap lets overlapping loads all
                    // complete, so the list that finishes last is the one displayed.
                    getResourceListOperation.invoke(view.request)
                            .runWith(view, true, true, true)
                }
                .subscribe(resourceListSubject::onNext)
                .disposedBy(view)

        // The clicked item is forwarded as it is. Nothing here checks it against the currently
        // loaded list.
        view.itemClickTrigger
                .subscribe(view::openResource)
                .disposedBy(view)
    }

}
