/*
 * Contract for a screen that lists resources. request says what to load, and each reloadTrigger
 * emission only signals a reload, so its item type is left open. A tapped row comes back through
 * itemClickTrigger and is opened with openResource.
 */
package com.norbevia.app.domain.presentation.resource

import com.norbevia.app.domain.architecture.mvp.View
import com.norbevia.app.domain.structure.model.ResourceList
import com.norbevia.app.domain.structure.request.GetResourceListRequest
import io.reactivex.Observable

interface ResourceListView : View {
    val request: GetResourceListRequest
    val reloadTrigger: Observable<*>
    val itemClickTrigger: Observable<ResourceList.Item>

    fun displayList(list: ResourceList)
    fun openResource(item: ResourceList.Item)
}
