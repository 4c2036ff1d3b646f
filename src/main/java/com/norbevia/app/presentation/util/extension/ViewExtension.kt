/*
 * Turns view events into RxJava streams through RxBinding.
 */
package com.norbevia.app.presentation.util.extension

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.material.selections
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable

/**
 * The selected tab, then each newly selected one.
 */
fun TabLayout.tabChanges(): Observable<TabLayout.Tab> = selections()

/**
 * RxBinding emits the current text on subscription and then each change. toString copies each
 * CharSequence, which the widget may go on to change.
 */
fun TextView.textChangesString(): Observable<String> = textChanges().map { it.toString() }
