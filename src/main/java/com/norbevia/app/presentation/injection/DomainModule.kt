/*
 * Registers a factory for each presenter and for AttachmentOpener, so every resolution calls the
 * constructor again and no presenter state is shared between two screens. A quoted argument to get
 * selects a definition by that exact name, and Koin throws when the presenter is resolved if no
 * definition has it. A bare get or get<T> selects by type. Several presenters resolve the same
 * named operation, such as GetTaskList, UpdateTask, GetMetricList and GetAlbumList. The argument
 * order must follow each constructor, as the tests that build TaskListPresenter and
 * MessageListPresenter by hand show.
 */
package com.norbevia.app.presentation.injection

import com.norbevia.app.data.operation.account.Login
import com.norbevia.app.domain.logic.opener.AttachmentOpener
import com.norbevia.app.domain.presentation.account.ProfilePresenter
import com.norbevia.app.domain.presentation.album.AlbumListPresenter
import com.norbevia.app.domain.presentation.album.AlbumPresenter
import com.norbevia.app.domain.presentation.calendar.DatesPresenter
import com.norbevia.app.domain.presentation.client.ClientActionsPresenter
import com.norbevia.app.domain.presentation.client.ClientCompliancePresenter
import com.norbevia.app.domain.presentation.client.ClientDisplayPresenter
import com.norbevia.app.domain.presentation.client.ClientGroupedPresenter
import com.norbevia.app.domain.presentation.login.LoginPresenter
import com.norbevia.app.domain.presentation.main.MainPresenter
import com.norbevia.app.domain.presentation.message.ConversationListPresenter
import com.norbevia.app.domain.presentation.message.MessageListPresenter
import com.norbevia.app.domain.presentation.metric.AddMetricPresenter
import com.norbevia.app.domain.presentation.metric.MetricListPresenter
import com.norbevia.app.domain.presentation.metric.MetricPresenter
import com.norbevia.app.domain.presentation.resource.ResourceDisplayPresenter
import com.norbevia.app.domain.presentation.resource.ResourceListPresenter
import com.norbevia.app.domain.presentation.task.ProgressPresenter
import com.norbevia.app.domain.presentation.task.TaskListPresenter
import com.norbevia.app.domain.presentation.task.TaskReminderPresenter
import com.norbevia.app.domain.presentation.workout.ExerciseDetailPresenter
import com.norbevia.app.domain.presentation.workout.ExerciseGroupPresenter
import com.norbevia.app.domain.presentation.workout.WorkoutCompletePresenter
import com.norbevia.app.domain.presentation.workout.WorkoutPresenter
import com.norbevia.app.presentation.logic.operation.RemoveNotificationsTopic
import com.norbevia.app.presentation.logic.operation.SetNotificationsTopic
import org.koin.dsl.module.module

/**
 * The presenters, each new for its view; operations by the names dataModule gives them.
 */
val domainModule = module {
    // The tests build AttachmentOpener from a FileOpener, which presentationModule binds to
    // AndroidFileOpener.
    factory { AttachmentOpener(get()) }
    // The type arguments pin both lookups to a type. SetNotificationsTopic comes from
    // presentationModule, where it saves the session token and registers the push topic.
    factory { LoginPresenter(get<Login>(), get<SetNotificationsTopic>()) }
    factory { MainPresenter(get("GetUnreadCount")) }
    // RemoveNotificationsTopic, also from presentationModule, runs the log-out and then clears the
    // stored topic and token.
    factory { ProfilePresenter(get("GetTimezoneList"), get("GetProfile"), get("UpdateProfile"), get("ChangeAvatar"), get<RemoveNotificationsTopic>()) }
    factory { DatesPresenter() }
    factory { TaskListPresenter(get("GetConfiguration"), get("GetTaskList"), get("UpdateTask")) }
    factory { TaskReminderPresenter(get("UpdateTask")) }
    factory { ProgressPresenter(get("GetProgress")) }
    factory { ResourceListPresenter(get("GetResourceList")) }
    factory { ResourceDisplayPresenter(get(), get("GetResource")) }
    // WorkoutPresenter takes no dependencies; its test hands it the workout through the view.
    factory { WorkoutPresenter() }
    factory { ExerciseGroupPresenter(get("SavePerformance")) }
    factory { ExerciseDetailPresenter(get("GetExerciseHistory")) }
    factory { WorkoutCompletePresenter(get("AddMessageFromWorkout"), get("CompleteWorkout")) }
    factory { MetricListPresenter(get("GetMetricList")) }
    factory { MetricPresenter(get("GetMetricList")) }
    factory { AddMetricPresenter(get("AddMetric")) }
    factory { AlbumListPresenter(get("GetAlbumList")) }
    factory { AlbumPresenter(get("GetAlbumList"), get("AddPhoto")) }
    // The unnamed first argument resolves to AttachmentOpener, the same order
    // MessageListPresenterTest uses when it builds the presenter by hand.
    factory { MessageListPresenter(get(), get("GetMessageList"), get("AddMessage"), get("GetGifsList")) }
    factory { ConversationListPresenter(get("GetConversationList"), get("UpdateConversation")) }
    factory { ClientGroupedPresenter(get("GetClientGroupList")) }
    factory { ClientDisplayPresenter(get("GetClient")) }
    factory { ClientActionsPresenter(get("GetTaskList")) }
    factory { ClientCompliancePresenter(get("GetCompliance")) }
}
