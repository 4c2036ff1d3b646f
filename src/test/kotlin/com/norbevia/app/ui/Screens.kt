package com.norbevia.app.ui

import android.os.Bundle
import android.view.*
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.core.FuelManager
import com.norbevia.app.BuildConfig
import com.norbevia.app.R
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.api.interceptor.HeadersInterceptor
import com.norbevia.app.data.operation.account.Login
import com.norbevia.app.data.operation.message.AddMessage
import com.norbevia.app.domain.structure.model.MessageList
import com.norbevia.app.domain.structure.model.Session
import com.norbevia.app.domain.structure.request.*
import com.norbevia.app.support.Backend
import org.robolectric.Robolectric

/** Someone signed in on their own phone, not in the app under test. */
fun phone(email: String): Pair<HttpClient, Session> {
    val interceptor = HeadersInterceptor(email != Backend.COACH, "test", "5.4.40", "1001115", "1.1.0", "15")
    val http = HttpClient(FuelManager(), interceptor, BuildConfig.API_URL)
    return http to Login(http, interceptor)(LoginRequest(email, if (email == Backend.COACH) "coach123" else "client123")).blockingFirst()
}

/** Someone sends a text from their own phone: the coach to a client's thread, or a client. */
fun say(email: String, thread: GetMessageListRequest, text: String) {
    AddMessage(phone(email).first)(AddMessageRequest(thread, MessageList.Content.Text(text))).blockingFirst()
}

/**
 * A bare activity hosting one tab fragment, as MainActivity would.
 */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}

fun host(fragment: Fragment): HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get().apply {
    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
}

/**
 * The texts shown in this view and below it.
 */
fun View.texts(): List<String> = if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())

/**
 * The list rows shown in this view and below it, and the first one showing text.
 */
fun View.rows(): List<View> = if (parent is RecyclerView) listOf(this) else (this as? ViewGroup)?.let { (0 until it.childCount).flatMap { i -> it.getChildAt(i).rows() } }.orEmpty()

fun View.row(text: String): View = rows().first { text in it.texts() }

/** A tab's fragment, shown as the main screen shows it. */
fun <F : Fragment> show(fragment: F): F = fragment.also { host(it) }
