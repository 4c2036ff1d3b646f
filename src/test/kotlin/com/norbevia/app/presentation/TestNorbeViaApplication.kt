package com.norbevia.app.presentation

import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric

/**
 * The app as Robolectric runs it: Robolectric installs no library content provider, so this adds
 * Picasso's, which the merged manifest brings on a device.
 */
class TestNorbeViaApplication : NorbeViaApplication() {
    override fun onCreate() {
        super.onCreate()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }
}
