package com.norbevia.app.jobs

import com.norbevia.app.data.operation.account.ChangeAvatar
import com.norbevia.app.data.operation.account.GetProfile
import com.norbevia.app.data.operation.account.GetTimezoneList
import com.norbevia.app.data.operation.account.Logout
import com.norbevia.app.data.operation.account.UpdateProfile
import com.norbevia.app.data.operation.album.AddPhoto
import com.norbevia.app.data.operation.album.GetAlbumList
import com.norbevia.app.data.operation.metric.AddMetric
import com.norbevia.app.data.operation.metric.GetMetricList
import com.norbevia.app.data.operation.progress.GetProgress
import com.norbevia.app.data.operation.resource.GetResource
import com.norbevia.app.data.operation.resource.GetResourceList
import com.norbevia.app.data.operation.task.GetConfiguration
import com.norbevia.app.data.operation.task.GetTaskList
import com.norbevia.app.data.operation.task.UpdateTask
import com.norbevia.app.domain.presentation.account.ProfilePresenter
import com.norbevia.app.domain.presentation.account.ProfileView
import com.norbevia.app.domain.presentation.album.AlbumPresenter
import com.norbevia.app.domain.presentation.album.AlbumView
import com.norbevia.app.domain.presentation.metric.AddMetricPresenter
import com.norbevia.app.domain.presentation.metric.AddMetricView
import com.norbevia.app.domain.presentation.metric.MetricPresenter
import com.norbevia.app.domain.presentation.metric.MetricView
import com.norbevia.app.domain.presentation.resource.ResourceDisplayPresenter
import com.norbevia.app.domain.presentation.resource.ResourceDisplayView
import com.norbevia.app.domain.presentation.resource.ResourceListPresenter
import com.norbevia.app.domain.presentation.resource.ResourceListView
import com.norbevia.app.domain.presentation.task.ProgressPresenter
import com.norbevia.app.domain.presentation.task.ProgressView
import com.norbevia.app.domain.presentation.task.TaskListPresenter
import com.norbevia.app.domain.presentation.task.TaskListView
import com.norbevia.app.domain.presentation.task.TaskReminderPresenter
import com.norbevia.app.domain.presentation.task.TaskReminderView
import com.norbevia.app.domain.structure.model.Album
import com.norbevia.app.domain.structure.model.CalendarDay
import com.norbevia.app.domain.structure.model.Configuration
import com.norbevia.app.domain.structure.model.Metric
import com.norbevia.app.domain.structure.model.Optional
import com.norbevia.app.domain.structure.model.Resource
import com.norbevia.app.domain.structure.model.ResourceList
import com.norbevia.app.domain.structure.model.TaskList
import com.norbevia.app.domain.structure.model.TaskStatus
import com.norbevia.app.domain.structure.model.UserProfile
import com.norbevia.app.domain.structure.request.GetAlbumListRequest
import com.norbevia.app.domain.structure.request.GetMetricListRequest
import com.norbevia.app.domain.structure.request.GetProgressRequest
import com.norbevia.app.domain.structure.request.GetResourceListRequest
import com.norbevia.app.domain.structure.request.GetTaskListRequest
import com.norbevia.app.support.Backend
import com.norbevia.app.support.FakeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class ClientJobsTest {

    private val backend = Backend()
    private val http = backend.signIn().first

    @After
    fun stop() = backend.server.stop()

    @Test
    fun `the day's tasks are shown, and a status change is kept`() {
        val fake = FakeView(TaskListView::class)
        TaskListPresenter(GetConfiguration(http), GetTaskList(http), UpdateTask(http)).subscribe(fake.view)
        fake.emit("reloadTrigger")
        fake.emit("dayClickTrigger", CalendarDay.current())
        assertTrue((fake.await("displayConfiguration")[0] as Configuration).name.isNotBlank())
        @Suppress("UNCHECKED_CAST")
        val entries = (fake.await("displayItems")[0] as List<TaskListView.Item>).filterIsInstance<TaskListView.Item.Entry<*>>()
        assertEquals(setOf(TaskList.Item.Task::class, TaskList.Item.Workout::class, TaskList.Item.Lesson::class), entries.map { it.origin::class }.toSet())
        // Yesterday's unanswered tasks and workout are offered in the reminder.
        assertTrue(fake.await("openReminder")[0].toString().contains("Full body"))

        @Suppress("UNCHECKED_CAST")
        val task = entries.first { it.origin is TaskList.Item.Task && it.origin.status == TaskStatus.UNKNOWN } as TaskListView.Item.Entry<TaskList.Item.Task>
        fake.emit("statusDialogResultTrigger", TaskListView.StatusDialogResult(task, true))
        Thread.sleep(300)
        val saved = GetTaskList(http)(GetTaskListRequest.Client(CalendarDay.current())).blockingFirst()
        assertEquals(TaskStatus.DONE, saved.items.first { it == task.origin }.status)
    }

    @Test
    fun `the reminder's answers are saved`() {
        val yesterday = GetTaskListRequest.Client(CalendarDay { add(Calendar.DATE, -1) })
        val open = GetTaskList(http)(yesterday).blockingFirst().items.filterIsInstance<TaskList.Item.Task>().filter { it.status == TaskStatus.UNKNOWN }
        val items = open.mapIndexed { i, task -> TaskReminderView.Item(i == 0, task.title, task.answerId, null, true) }
        val fake = FakeView(TaskReminderView::class, "request" to TaskReminderView.Request(items))
        TaskReminderPresenter(UpdateTask(http)).subscribe(fake.view)
        fake.emit("saveTrigger", items)
        fake.await("close")
        val statuses = GetTaskList(http)(yesterday).blockingFirst().items.filter { it in open }.map { it.status }
        assertEquals(listOf(TaskStatus.DONE) + List(open.size - 1) { TaskStatus.UNDONE }, statuses)
    }

    @Test
    fun `lessons and other resources are listed, and a lesson opens`() {
        val list = FakeView(ResourceListView::class, "request" to GetResourceListRequest(GetResourceListRequest.Type.LESSONS_FAVORITE))
        ResourceListPresenter(GetResourceList(http)).subscribe(list.view)
        list.emit("reloadTrigger")
        val favorites = (list.await("displayList")[0] as ResourceList).items
        assertTrue(favorites.isNotEmpty() && favorites.all { it.isFavorite == true })

        val lesson = favorites.first()
        val display = FakeView(ResourceDisplayView::class, "request" to ResourceDisplayView.Request(lesson.id, lesson.created))
        ResourceDisplayPresenter(com.norbevia.app.domain.logic.opener.AttachmentOpener(NoFiles), GetResource(http)).subscribe(display.view)
        display.emit("reloadTrigger")
        val resource = display.await("displayResource")[0] as Resource
        assertEquals(lesson.title, resource.title)
        assertTrue(resource.body.contains(lesson.title))
    }

    @Test
    fun `progress shows each item by the month of its last record`() {
        val fake = FakeView(ProgressView::class, "request" to GetProgressRequest.Client, "timezone" to TimeZone.getDefault(),
                "currentCalendar" to Calendar.getInstance(), "locale" to Locale.US)
        ProgressPresenter(GetProgress(http)).subscribe(fake.view)
        fake.emit("reloadTrigger")
        @Suppress("UNCHECKED_CAST")
        val items = fake.await("displayItems")[0] as List<ProgressView.Item>
        val current = items.filterIsInstance<ProgressView.Item.Entry>().filter { it.lastWeek != null }
        assertTrue(current.isNotEmpty() && current.all { it.lastWeek!!.size == 7 && it.lastWeek.last().day == CalendarDay.current() })
    }

    @Test
    fun `a metric shows its change, and an added value is kept`() {
        val metric = GetMetricList(http)(GetMetricListRequest.Client).blockingFirst().items.first { it.name == "Weight" }
        val fake = FakeView(MetricView::class, "metricId" to metric.id, "request" to GetMetricListRequest.Client)
        MetricPresenter(GetMetricList(http)).subscribe(fake.view)
        fake.emit("reloadTrigger")
        val shown = fake.await("displayMetric")
        assertTrue(shown[1] is MetricView.Change.Decreasing)

        val add = FakeView(AddMetricView::class, "request" to metric.id, "currentCalendar" to Calendar.getInstance(),
                "timezone" to TimeZone.getDefault(), "originRequest" to GetMetricListRequest.Client)
        AddMetricPresenter(AddMetric(http)).subscribe(add.view)
        add.emit("saveTrigger", "12,5" to CalendarDay.current())
        add.await("showInvalidValue")
        add.emit("saveTrigger", "95.5" to CalendarDay.current())
        add.await("close")
        fake.emit("reloadTrigger")
        val updated = fake.await("displayMetric") { (it[0] as Metric).values.first().value == 95.5 }
        assertTrue(updated[1] is MetricView.Change.Increasing)
    }

    @Test
    fun `a photo added to an album is kept`() {
        val album = GetAlbumList(http)(GetAlbumListRequest.Client).blockingFirst().items.first()
        val fake = FakeView(AlbumView::class, "albumId" to album.id, "albumsRequest" to GetAlbumListRequest.Client)
        AlbumPresenter(GetAlbumList(http), AddPhoto(http)).subscribe(fake.view)
        fake.emit("photoUploadTrigger", java.util.Base64.getEncoder().encodeToString(byteArrayOf(-1, -40, -1, -32, 0, 16)))
        fake.await("displayAlbum") { (it[0] as Album).photos.size == album.photos.size + 1 }
        fake.emit("reloadTrigger")
        fake.await("displayAlbum") { (it[0] as Album).photos.size == album.photos.size + 1 }
    }

    @Test
    fun `the profile is shown, settings are saved, and log-out closes it`() {
        val fake = FakeView(ProfileView::class)
        ProfilePresenter(GetTimezoneList(http), GetProfile(http), UpdateProfile(http), ChangeAvatar(http), Logout(http, backend.interceptor()))
                .subscribe(fake.view)
        val profile = fake.await("displayProfile")[0] as UserProfile
        val zone = TimeZone.getTimeZone(if (profile.timezone.id == "Asia/Tokyo") "Europe/Berlin" else "Asia/Tokyo")
        fake.emit("timezoneSendTrigger", profile.timezone)
        fake.emit("automaticTimezoneSendTrigger", false)
        fake.emit("pushNotificationsSendTrigger", true)
        fake.emit("emailNotificationsSendTrigger", false)
        fake.emit("timeNotificationsSendTrigger", Optional(7 to 30))
        fake.emit("timezoneSendTrigger", zone)
        fake.await("showRestartDialog")
        Thread.sleep(700)
        val saved = GetProfile(http)(Unit).blockingFirst()
        assertEquals(zone.id, saved.timezone.id)
        assertEquals(7, saved.notifications.initialTime?.hours)

        fake.emit("logoutClickTrigger")
        fake.await("close")
    }

    private object NoFiles : com.norbevia.app.domain.logic.opener.FileOpener {
        override fun openPDF(name: String, url: String) = Unit
        override fun openImage(name: String, url: String) = Unit
        override fun openVideo(name: String, url: String) = Unit
        override fun openDownload(url: String) = Unit
    }
}
