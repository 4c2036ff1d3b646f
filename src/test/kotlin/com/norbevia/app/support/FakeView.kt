package com.norbevia.app.support

import com.norbevia.app.domain.architecture.mvp.View
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.*
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * A view for presenter tests: each trigger is a subject the test emits on, other properties come
 * from values, and every call is recorded so the test can wait for it.
 */
class FakeView<V : View>(type: KClass<V>, vararg initial: Pair<String, Any?>) {

    private val values = ConcurrentHashMap<String, Any>().apply { initial.forEach { (k, v) -> put(k, v ?: NULL) } }
    private val subjects = ConcurrentHashMap<String, Subject<Any>>()
    val calls: MutableList<Pair<String, List<Any?>>> = java.util.Collections.synchronizedList(mutableListOf())

    @Suppress("UNCHECKED_CAST")
    val view: V = Proxy.newProxyInstance(type.java.classLoader, arrayOf(type.java)) { proxy, method, args ->
        val name = method.name
        val property = name.removePrefix("get").removePrefix("set").replaceFirstChar { it.lowercase() }
        when {
            name == "getScheduler" -> Schedulers.trampoline()
            name == "hashCode" -> System.identityHashCode(proxy)
            name == "equals" -> proxy === args[0]
            name == "toString" -> "FakeView(${type.simpleName})"
            name.startsWith("set") && method.parameterCount == 1 && values.containsKey(property) -> values[property] = args[0] ?: NULL
            name.startsWith("get") && values.containsKey(property) -> values[property].takeUnless { it === NULL }
            ObservableSource::class.java.isAssignableFrom(method.returnType) -> trigger(property)
            else -> { calls += name to (args?.toList() ?: emptyList()); null }
        }
    } as V

    fun trigger(name: String): Subject<Any> = subjects.getOrPut(name) { PublishSubject.create<Any>().toSerialized() }

    fun emit(name: String, value: Any = Unit) = trigger(name).onNext(value)

    /**
     * Waits for the latest call of name whose arguments match, and gives its arguments.
     */
    fun await(name: String, seconds: Long = 10, match: (List<Any?>) -> Boolean = { true }): List<Any?> {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            synchronized(calls) { calls.lastOrNull { it.first == name && match(it.second) } }?.let { return it.second }
            Thread.sleep(20)
        }
        throw AssertionError("no $name call matched; calls: ${synchronized(calls) { calls.map { it.first } }}")
    }

    private object NULL
}

/**
 * An operation made of a lambda, for rules that need an answer the server would not give.
 */
fun <I, O> operation(answer: (I) -> io.reactivex.Observable<O>) = object : com.norbevia.app.domain.architecture.mvp.Operation<I, O> {
    override fun invoke(input: I) = answer(input)
}
