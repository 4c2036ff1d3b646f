/*
 * Declares three Koin modules. The base module holds shared singletons: one Gson, the Fuel
 * manager, and a headers interceptor whose token is loaded from SharedPreferences once, when the
 * interceptor is first created. The API module builds the single HttpClient for the build's API
 * URL from those singletons. The data module supplies a new Login or Logout per request under its
 * own type, and every other operation as a generic Operation under a name.
 */
package com.norbevia.app.presentation.injection

import android.content.SharedPreferences
import com.github.kittinunf.fuel.core.FuelManager
import com.google.gson.Gson
import com.norbevia.app.BuildConfig
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.api.interceptor.HeadersInterceptor
import com.norbevia.app.data.operation.account.ChangeAvatar
import com.norbevia.app.data.operation.account.GetProfile
import com.norbevia.app.data.operation.account.GetTimezoneList
import com.norbevia.app.data.operation.account.Login
import com.norbevia.app.data.operation.account.Logout
import com.norbevia.app.data.operation.account.UpdateProfile
import com.norbevia.app.data.operation.album.AddPhoto
import com.norbevia.app.data.operation.album.GetAlbumList
import com.norbevia.app.data.operation.client.GetClient
import com.norbevia.app.data.operation.client.GetClientGroupList
import com.norbevia.app.data.operation.client.GetCompliance
import com.norbevia.app.data.operation.conversation.GetConversationList
import com.norbevia.app.data.operation.conversation.UpdateConversation
import com.norbevia.app.data.operation.message.AddMessage
import com.norbevia.app.data.operation.message.AddMessageFromWorkout
import com.norbevia.app.data.operation.message.GetGifsList
import com.norbevia.app.data.operation.message.GetMessageList
import com.norbevia.app.data.operation.message.GetUnreadCount
import com.norbevia.app.data.operation.metric.AddMetric
import com.norbevia.app.data.operation.metric.GetMetricList
import com.norbevia.app.data.operation.progress.GetProgress
import com.norbevia.app.data.operation.resource.GetResource
import com.norbevia.app.data.operation.resource.GetResourceList
import com.norbevia.app.data.operation.task.GetConfiguration
import com.norbevia.app.data.operation.task.GetTaskList
import com.norbevia.app.data.operation.task.UpdateTask
import com.norbevia.app.data.operation.workout.CompleteWorkout
import com.norbevia.app.data.operation.workout.GetExerciseHistory
import com.norbevia.app.data.operation.workout.SavePerformance
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.presentation.logic.operation.LocalSaveString
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.module.module

/**
 * JSON, the HTTP stack and the session token, which a saved session brings back at start.
 */
val baseDataModule = module {
    // One Gson shared by everything that asks for it.
    single { Gson() }
    single(definition = FuelManagerDefinition)
    single {
        // Loaded once from SharedPreferences, so a saved session is signed in from the start. With
        // no saved token the interceptor starts with null.
        HeadersInterceptorDefinition(this).apply { token = get<SharedPreferences>().getString(LocalSaveString.TOKEN, null) }
    }
}

val apiDataModule = module {
    // The two dependencies are resolved by type from the base module's singletons.
    single { HttpClient(get(), get(), BuildConfig.API_URL) }
}

/**
 * Koin tells operations apart only by name, so each is registered under its class's name.
 */
val dataModule = module {
    // Registered under their own types, not as Operation, so callers ask for them by class.
    factory { Login(get(), get()) }
    factory { Logout(get(), get()) }
    // Each operation gets a fresh instance per get, with its dependency resolved by type.
    operation { GetTimezoneList(get()) }
    operation { GetProfile(get()) }
    operation { UpdateProfile(get()) }
    operation { ChangeAvatar(get()) }
    operation { GetConfiguration(get()) }
    operation { GetTaskList(get()) }
    operation { UpdateTask(get()) }
    operation { GetProgress(get()) }
    operation { GetResourceList(get()) }
    operation { GetResource(get()) }
    operation { SavePerformance(get()) }
    operation { GetExerciseHistory(get()) }
    operation { CompleteWorkout(get()) }
    operation { AddMessageFromWorkout(get()) }
    operation { GetMessageList(get()) }
    operation { AddMessage(get()) }
    operation { GetGifsList(get()) }
    operation { GetUnreadCount(get()) }
    operation { GetConversationList(get()) }
    operation { UpdateConversation(get()) }
    operation { GetClient(get()) }
    operation { GetClientGroupList(get()) }
    operation { GetCompliance(get()) }
    operation { GetMetricList(get()) }
    operation { AddMetric(get()) }
    operation { GetAlbumList(get()) }
    operation { AddPhoto(get()) }
}

/**
 * Registers a factory bound to Operation<*, *> and named by the concrete class's simple name,
 * taken from the block's reified return type. Two operation classes with the same simple name
 * would share one key.
 */
private inline fun <reified T : Operation<*, *>> ModuleDefinition.operation(noinline definition: ParameterList.() -> T) =
        factory<Operation<*, *>>(T::class.java.simpleName, definition = definition)
