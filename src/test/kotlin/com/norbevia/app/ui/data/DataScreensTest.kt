/*
 * Robolectric tests of a client's data tab, hosted in HostActivity. One test opens a metric and
 * checks its latest value and change; it then has a non-number rejected, saves a new value and
 * expects that value to lead the metric's list. The other test opens an album and adds a photo by
 * pushing encoded JPEG bytes into the album's upload trigger. Native graphics mode is set for the
 * whole class, and the metric screen is captured as a screenshot.
 */
package com.norbevia.app.ui.data

import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import com.norbevia.app.R
import com.norbevia.app.presentation.front.activity.*
import com.norbevia.app.presentation.front.fragment.ClientDataFragment
import com.norbevia.app.support.App
import com.norbevia.app.ui.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/**
 * Anna's data tab; only these tests touch her body fat metric and her meals album.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DataScreensTest {


    /**
     * Signs in with App.signIn's default account, hosts the data fragment, and returns only once
     * the given text appears anywhere in the window, so each test first waits for the row it will
     * tap.
     */
    private fun dataTab(shown: String): HostActivity {
        App.signIn()
        val activity = host(ClientDataFragment())
        App.waitFor("data tab") { shown in activity.window.decorView.texts() }
        return activity
    }

    @Test
    fun `a metric shows its values and change, and a value added shows first`() {
        val tab = dataTab("Body fat")
        assertTrue(tab.window.decorView.texts().containsAll(listOf("Metrics", "Albums", "Body fat", "21.2 %")))
        tab.window.decorView.row("Body fat").performClick()
        // The started activity is built from its recorded intent, and the controller is kept so
        // the test can pause and resume it later.
        val screen = Robolectric.buildActivity(MetricActivity::class.java, shadowOf(tab).nextStartedActivity).setup()
        val metric = screen.get()
        App.waitFor("values") { metric.binding.value.text == "21.2 %" }
        assertEquals("0.4 %", metric.binding.change.text)
        assertNotNull(metric.binding.change.compoundDrawablesRelative[0])

        metric.binding.add.performClick()
        val add = App.next<AddMetricActivity>(metric)
        // "2o" is not a number, so save must leave an error on the field instead of finishing.
        add.binding.inputValue.setText("2o")
        add.binding.save.performClick()
        assertEquals("Enter a number", add.binding.inputValue.error)
        add.binding.inputValue.setText("20.5")
        add.binding.save.performClick()
        App.waitFor("saved") { add.isFinishing }

        // Pausing and then resuming the metric screen stands in for returning from the add screen;
        // the new value is only expected after that.
        screen.pause().resume()
        App.waitFor("value added") { metric.binding.value.text == "20.5 %" }
        // The new value 20.5 against the earlier 21.2 gives the 0.7 shown, a difference written
        // without a sign.
        assertEquals("0.7 %", metric.binding.change.text)
        // The new value must be the second text in the list, ahead of the older 21.2 %.
        assertEquals("20.5 %", metric.binding.recycler.texts()[1])
        App.screenshot(metric, "metric")
    }

    @Test
    fun `an album shows its photos and a picked photo is added`() {
        val tab = dataTab("Meals")
        tab.window.decorView.row("Meals").performClick()
        val album = App.next<AlbumActivity>(tab)
        // childCount counts laid-out photo views: two are expected before the upload and three
        // after it.
        App.waitFor("photos") { album.binding.recycler.childCount == 2 }
        assertEquals("Meals", album.binding.toolbarTitle.text)

        album.binding.add.performClick()
        // Only the picker's background becoming visible is checked; the photo is then pushed into
        // the upload trigger without going through any picking.
        App.waitFor("picker") { album.findViewById<View>(R.id.imagePickerBackground).visibility == View.VISIBLE }
        // An 8 by 8 bitmap compressed as JPEG at quality 80 gives real JPEG bytes, which are sent
        // as a Base64 string.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        album.photoUploadTrigger.onNext(Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT))
        App.waitFor("photo added") { album.binding.recycler.childCount == 3 }
    }
}
