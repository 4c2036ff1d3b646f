package com.norbevia.app.support

import android.app.Activity
import android.content.Intent
import android.graphics.*
import android.os.Looper
import org.robolectric.*
import com.norbevia.app.BuildConfig
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.operation.account.Login
import com.norbevia.app.domain.structure.model.Session
import com.norbevia.app.domain.structure.request.LoginRequest
import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.logic.operation.SetNotificationsTopic
import com.norbevia.stub.server.StubServer
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The app as Robolectric starts it from the manifest, against one stand-in server on the ports
 * the build's BuildConfig names.
 */
object App {
    /**
     * Starts the server once a JVM: a test class in another Robolectric sandbox finds it serving.
     */
    val server: Unit by lazy {
        fun port(url: String) = java.net.URI(url).port
        runCatching { StubServer(port(BuildConfig.API_URL), port(BuildConfig.SOCKET_URL)).start() }
        Unit
    }

    val koin get() = NorbeViaApplication.instance.koin

    /**
     * Signs in as the log-in screen does, so the next screen starts signed in.
     */
    fun signIn(email: String = Backend.ANNA, password: String = if (email == Backend.COACH) "coach123" else "client123"): Session {
        server
        val session = koin.get<Login>()(LoginRequest(email, password)).blockingFirst()
        koin.get<SetNotificationsTopic>()(session).blockingFirst()
        return session
    }

    val http: HttpClient get() = koin.get()

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    inline fun <reified T : Activity> start(intent: Intent? = null): T =
            Robolectric.buildActivity(T::class.java, intent ?: Intent(RuntimeEnvironment.getApplication(), T::class.java)).setup().get()

    /**
     * The next screen this one started, launched.
     */
    inline fun <reified T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == T::class.java.name) { "started ${intent.component?.className}" }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /**
     * Draws the activity into target/<name>.png (needs @GraphicsMode(NATIVE)).
     */
    fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
