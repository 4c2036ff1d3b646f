/*
 * Stand-in for Koin 1.0's instance registry: finds a definition by type, and by name when one is
 * asked for; a single keeps its first instance, a factory makes a new one each time.
 */
package org.koin.core.instance

import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.ParameterList
import kotlin.reflect.KClass

class InstanceRequest(val name: String, val clazz: KClass<*>, val parameters: ParameterDefinition)

class BeanDefinition<T>(val name: String, val clazz: KClass<*>, val single: Boolean, val definition: ParameterList.() -> T) {
    internal var instance: Any? = null
}

class InstanceRegistry {
    private val definitions = mutableListOf<BeanDefinition<*>>()

    fun add(definition: BeanDefinition<*>) {
        synchronized(definitions) {
            definitions.removeAll { it.clazz == definition.clazz && it.name == definition.name }
            definitions += definition
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> resolve(request: InstanceRequest): T {
        val definition = synchronized(definitions) {
            val ofType = definitions.filter { it.clazz == request.clazz }
            if (request.name.isNotEmpty()) ofType.singleOrNull { it.name == request.name }
            else ofType.singleOrNull { it.name.isEmpty() } ?: ofType.singleOrNull()
        } ?: throw IllegalStateException("No definition for ${request.clazz.simpleName} named '${request.name}'")
        val parameters = request.parameters()
        if (!definition.single) return definition.definition(parameters) as T
        synchronized(definition) {
            if (definition.instance == null) definition.instance = definition.definition(parameters)
            return definition.instance as T
        }
    }
}
