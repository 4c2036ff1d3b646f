/*
 * Stand-in for Koin 1.0 (org.koin:koin-core / koin-android 1.0.x, not on the registry): a small
 * registry of definitions with only the members the app calls.
 */
package org.koin.core

import org.koin.core.instance.InstanceRegistry
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition

class KoinContext {
    val instanceRegistry = InstanceRegistry()

    inline fun <reified T : Any> get(
            name: String = "",
            noinline parameters: ParameterDefinition = emptyParameterDefinition()
    ): T = instanceRegistry.resolve(InstanceRequest(name, T::class, parameters))
}
