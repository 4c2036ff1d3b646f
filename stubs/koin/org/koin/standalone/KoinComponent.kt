/*
 * Stand-in for Koin 1.0's standalone API: the one started context, and injection outside Android
 * components.
 */
package org.koin.standalone

import org.koin.core.KoinContext
import org.koin.dsl.module.Module

interface KoinComponent

object StandAloneContext {
    @Volatile
    var koinContext = KoinContext()
        private set

    fun startKoin(modules: List<Module>, extra: KoinContext.() -> Unit = {}): KoinContext =
            KoinContext().also { koin ->
                koin.extra()
                modules.forEach { it(koin) }
                koinContext = koin
            }
}

inline fun <reified T : Any> KoinComponent.inject(name: String = "") = lazy { StandAloneContext.koinContext.get<T>(name) }
