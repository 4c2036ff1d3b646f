package com.norbevia.app.ui

import android.view.*
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.github.kittinunf.fuel.core.FuelManager
import com.norbevia.app.BuildConfig
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.api.interceptor.HeadersInterceptor
import com.norbevia.app.data.operation.account.Login
import com.norbevia.app.data.operation.message.AddMessage
import com.norbevia.app.domain.structure.model.MessageList
import com.norbevia.app.domain.structure.request.*
import com.norbevia.app.support.Backend
import org.robolectric.Robolectric

/** A tab's fragment, shown as the main screen shows it. */
fun <F : Fragment> show(fragment: F): F = fragment.also {
    Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
}

fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Someone sends a text from their own phone: the coach to a client's thread, or a client. */
fun say(email: String, thread: GetMessageListRequest, text: String) {
    val interceptor = HeadersInterceptor(email != Backend.COACH, "test", "5.4.40", "1001115", "1.1.0", "15")
    val http = HttpClient(FuelManager(), interceptor, BuildConfig.API_URL)
    Login(http, interceptor)(LoginRequest(email, if (email == Backend.COACH) "coach123" else "client123")).blockingFirst()
    AddMessage(http)(AddMessageRequest(thread, MessageList.Content.Text(text))).blockingFirst()
}
