/*
 * Stand-in for koin-android 1.0's extensions on Android components.
 */
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import org.koin.core.KoinContext
import org.koin.core.instance.BeanDefinition
import org.koin.dsl.module.Module
import org.koin.standalone.StandAloneContext

/**
 * Starts a new context with the given modules; the Android context resolves as Context and
 * Application.
 */
fun ComponentCallbacks.startKoin(androidContext: Context, modules: List<Module>): KoinContext =
        StandAloneContext.startKoin(modules) {
            instanceRegistry.add(BeanDefinition("", Context::class, true) { androidContext })
            (androidContext as? Application)?.let { instanceRegistry.add(BeanDefinition("", Application::class, true) { it }) }
        }

fun ComponentCallbacks.getKoin(): KoinContext = StandAloneContext.koinContext

inline fun <reified T : Any> ComponentCallbacks.inject(name: String = "") = lazy { getKoin().get<T>(name) }
