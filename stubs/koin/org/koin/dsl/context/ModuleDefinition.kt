/*
 * Stand-in for Koin 1.0's module DSL.
 */
package org.koin.dsl.context

import org.koin.core.KoinContext
import org.koin.core.instance.BeanDefinition
import org.koin.core.parameter.ParameterList

class ModuleDefinition(val koinContext: KoinContext) {

    /**
     * override is ignored in this stub: a second definition of the same type and name quietly
     * replaces the first, where Koin 1.0 rejects it unless override is true.
     */
    inline fun <reified T : Any> factory(name: String = "", override: Boolean = false, noinline definition: ParameterList.() -> T) =
            koinContext.instanceRegistry.add(BeanDefinition(name, T::class, false, definition))

    inline fun <reified T : Any> single(name: String = "", override: Boolean = false, noinline definition: ParameterList.() -> T) =
            koinContext.instanceRegistry.add(BeanDefinition(name, T::class, true, definition))

    inline fun <reified T : Any> get(name: String = ""): T = koinContext.get(name)
}
