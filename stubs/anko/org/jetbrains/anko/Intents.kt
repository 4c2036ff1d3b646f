/*
 * Stand-in for Anko commons' startActivity (org.jetbrains.anko), which is not on the registry.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        startActivity(Intent(this, T::class.java).apply {
            // A Parcelable or Bundle that is not Serializable throws here, while Anko's
            // startActivity puts it as an extra.
            params.forEach { (key, value) ->
                when (value) {
                    null -> putExtra(key, null as Serializable?)
                    is String -> putExtra(key, value)
                    is Int -> putExtra(key, value)
                    is Long -> putExtra(key, value)
                    is Boolean -> putExtra(key, value)
                    is Serializable -> putExtra(key, value)
                    else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
                }
            }
        })
