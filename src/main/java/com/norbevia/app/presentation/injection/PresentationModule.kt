/*
 * Wires the device-side pieces together. The default SharedPreferences feed LocalGetString and
 * LocalSaveString, which in turn feed SetNotificationsTopic and RemoveNotificationsTopic. The push
 * receiver gets a registry, the Context and the Logger. Each bare get() is resolved by the
 * constructor's parameter type, so a Context, a Gson and a Logout must be resolvable for these
 * definitions to build.
 */
package com.norbevia.app.presentation.injection

import android.preference.PreferenceManager
import com.cloudfiveapp.push.PushMessageReceiver
import com.norbevia.app.domain.architecture.misc.Logger
import com.norbevia.app.domain.logic.opener.FileOpener
import com.norbevia.app.presentation.front.activity.warning.UpdateWarningConfiguration
import com.norbevia.app.presentation.front.activity.warning.WarningActivity
import com.norbevia.app.presentation.front.activity.warning.WarningConfiguration
import com.norbevia.app.presentation.injection.injected.AndroidFileOpener
import com.norbevia.app.presentation.injection.injected.AndroidLogger
import com.norbevia.app.presentation.injection.injected.ParametersSerializer
import com.norbevia.app.presentation.logic.notification.CloudFivePushMessageReceiver
import com.norbevia.app.presentation.logic.notification.NotificationHandlerRegistry
import com.norbevia.app.presentation.logic.operation.GetNotificationsTopic
import com.norbevia.app.presentation.logic.operation.LocalGetString
import com.norbevia.app.presentation.logic.operation.LocalSaveString
import com.norbevia.app.presentation.logic.operation.RemoveNotificationsTopic
import com.norbevia.app.presentation.logic.operation.SetNotificationsTopic
import org.koin.dsl.module.Module
import org.koin.dsl.module.module

/**
 * Koin definitions. Each factory builds a new instance on every get(), while single keeps one
 * instance registered under WarningActivity.Type.UPDATE.name. The casts register objects under
 * their interface types, so resolving Logger, FileOpener, PushMessageReceiver or
 * WarningConfiguration returns these implementations.
 */
val presentationModule: Module = module {
    // Built again from the resolved Context each time, but every instance reads and writes the
    // app's default preferences file, so the two string operations see each other's keys.
    factory { PreferenceManager.getDefaultSharedPreferences(get()) }
    factory { GetNotificationsTopic() }
    factory { LocalGetString(get(), get()) }
    factory { LocalSaveString(get(), get()) }
    // Arguments in constructor order: Logout, then the read and write operations on the stored
    // topic and token.
    factory { RemoveNotificationsTopic(get(), get(), get()) }
    factory { SetNotificationsTopic(get(), get(), get()) }
    factory { ParametersSerializer(get()) }
    factory { AndroidLogger() as Logger }
    factory { AndroidFileOpener(get()) as FileOpener }
    factory { NotificationHandlerRegistry() }
    // Every receiver gets a fresh NotificationHandlerRegistry, but the handler it reaches,
    // NewMessageNotificationHandler, is an object whose listener all registries share.
    factory { CloudFivePushMessageReceiver(get(), get(), get()) as PushMessageReceiver }
    // Resolving WarningConfiguration needs the name "UPDATE", the enum constant's name, and
    // returns the same instance every time.
    single(WarningActivity.Type.UPDATE.name) { UpdateWarningConfiguration(get()) as WarningConfiguration }
}
