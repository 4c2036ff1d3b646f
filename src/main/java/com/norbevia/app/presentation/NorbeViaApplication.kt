/*
 * Sets up app-wide services when the process starts: it keeps itself as a static instance, starts
 * error reporting and the image viewer, then starts Koin with six modules. Afterwards it takes the
 * push receiver from Koin and uses it to configure push. Koin has to start before koin is read or
 * the receiver is fetched.
 */
package com.norbevia.app.presentation

import android.app.Application
import com.norbevia.app.BuildConfig
import com.cloudfiveapp.push.CloudFivePush
import com.cloudfiveapp.push.PushMessageReceiver
import com.norbevia.app.presentation.injection.apiDataModule
import com.norbevia.app.presentation.injection.baseDataModule
import com.norbevia.app.presentation.injection.dataModule
import com.norbevia.app.presentation.injection.domainModule
import com.norbevia.app.presentation.injection.presentationModule
import com.norbevia.app.presentation.injection.productModule
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import com.rollbar.android.Rollbar
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.startKoin
import org.koin.core.KoinContext

open class NorbeViaApplication : Application() {
  companion object {
    lateinit var instance: NorbeViaApplication
      private set
  }

  /**
   * True only when the build flavor is "client".
   */
  val isClient: Boolean
    get() = BuildConfig.FLAVOR == "client"

  lateinit var koin: KoinContext
    private set

  override fun onCreate() {
    super.onCreate()
    // Set before any other setup, so instance is ready for the rest of onCreate.
    instance = this

    Rollbar.init(this)

    BigImageViewer.initialize(GlideImageLoader.with(this.applicationContext))
    startKoin(
      this, listOf(
        domainModule, baseDataModule, apiDataModule,
        dataModule, presentationModule, productModule
      )
    )
    this.koin = getKoin()

    // Configure Cloud Five Push
    val pushMessageReceiver: PushMessageReceiver = koin.get()
    CloudFivePush.configure(this, pushMessageReceiver)
  }
}
