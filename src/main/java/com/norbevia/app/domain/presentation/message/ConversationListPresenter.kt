/*
 * Keeps the last fetched conversation list in a subject and builds the shown list from it using
 * the tab and the search text, so changing either refilters without a fetch. A status change is
 * sent to the server, and the returned item replaces the cached one by id, which redraws the list.
 */
package com.norbevia.app.domain.presentation.message

import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.architecture.mvp.Presenter
import com.norbevia.app.domain.extension.runWith
import com.norbevia.app.domain.presentation.message.ConversationListView.Status
import com.norbevia.app.domain.presentation.message.ConversationListView.Tab
import com.norbevia.app.domain.structure.model.ConversationList
import com.norbevia.app.domain.structure.request.GetMessageListRequest
import com.norbevia.app.domain.structure.request.UpdateConversationRequest
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

/**
 * The coach's conversations, filtered by the chosen tab and the search text, newest first.
 */
class ConversationListPresenter(
        private val getConversationListOperation: Operation<Unit, ConversationList>,
        private val updateConversationOperation: Operation<UpdateConversationRequest, ConversationList.Item>
) : Presenter<ConversationListView>() {

    override fun onSubscribed(view: ConversationListView) {
        // Holds the full unfiltered list. It is empty until the first load, so nothing is
        // displayed before then.
        val listSubject = BehaviorSubject.create<List<ConversationList.Item>>()

        // Failures are reported as form errors. Overlapping reloads may finish in any order, and
        // the last to arrive wins.
        view.reloadTrigger
                // A reload from a push (false) shows no loader.
                .flatMap { getConversationListOperation(Unit).runWith(view, form = true, load = it) }
                .subscribe { listSubject.onNext(it.items) }
                .disposedBy(view)

        Observables.combineLatest(
                listSubject,
                view.tabChangeTrigger.startWith(Tab.ALL),
                view.searchValueTrigger.startWith("")
        ) { items, tab, search ->
            items.filter { item ->
                val inTab = when (tab) {
                    Tab.ALL -> true
                    Tab.UNREAD -> item.unread
                    Tab.DONE -> item.done
                }
                // The search is trimmed and case-insensitive, and an empty search keeps every item
                // of the tab.
                inTab && item.name.contains(search.trim(), ignoreCase = true)
            }.sortedByDescending { it.lastDate }
        }
                .subscribe(view::displayItems)
                .disposedBy(view)

        view.itemClickTrigger
                .map { GetMessageListRequest.Coach(it.id) }
                .subscribe(view::openMessageList)
                .disposedBy(view)

        // An update that arrives before any list has loaded is dropped, and an id that is not in
        // the list leaves the list as it is.
        view.itemStatusClickTrigger
                .flatMap { (item, status) ->
                    val request = when (status) {
                        // Each choice sets one flag and keeps the other. For example, UNREAD on an
                        // item with done true and unread false sends done true and unread true.
                        Status.DONE, Status.UNDONE -> UpdateConversationRequest(item.id, done = status == Status.DONE, unread = item.unread)
                        Status.READ, Status.UNREAD -> UpdateConversationRequest(item.id, done = item.done, unread = status == Status.UNREAD)
                    }
                    // No loader is shown, and failures reach handleError.
                    updateConversationOperation(request).runWith(view, form = true)
                }
                .subscribe { updated ->
                    listSubject.value?.let { items -> listSubject.onNext(items.map { if (it.id == updated.id) updated else it }) }
                }
                .disposedBy(view)
    }
}
