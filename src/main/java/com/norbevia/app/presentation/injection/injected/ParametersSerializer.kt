package com.norbevia.app.presentation.injection.injected

import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import kotlin.reflect.KClass

/**
 * Hands screen parameters over in intents and fragment arguments as JSON, one extra a class, so a
 * parameter is read back by its class; a Kotlin object comes back as itself.
 */
class ParametersSerializer(private val gson: Gson) {

    fun write(intent: Intent, parameters: List<Any>): Intent = intent.apply {
        parameters.forEach { putExtra(it::class.java.name, gson.toJson(it)) }
    }

    fun write(bundle: Bundle, parameters: List<Any>): Bundle = bundle.apply {
        parameters.forEach { putString(it::class.java.name, gson.toJson(it)) }
    }

    fun <T : Any> read(intent: Intent, type: KClass<T>): T? = decode(intent.getStringExtra(type.java.name), type)

    fun <T : Any> read(bundle: Bundle, type: KClass<T>): T? = decode(bundle.getString(type.java.name), type)

    private fun <T : Any> decode(json: String?, type: KClass<T>): T? =
            json?.let { runCatching { type.java.getField("INSTANCE").get(null) as T }.getOrNull() ?: gson.fromJson(it, type.java) }
}
