/*
 * Stand-in for the maker's backend, which can't be had: the API's in-memory state, seeded with a
 * small data set around the current date, and the work each endpoint does on it.
 */
package com.norbevia.stub.server

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.TimeZone
import java.util.UUID
import kotlin.random.Random

/**
 * Keeps an API's whole data set in memory: users, session tokens, day entries, lessons, metrics,
 * albums, messages and gifs, seeded at construction around the date the object was built. Endpoint
 * methods check their input, change these lists and return maps and lists ready for JSON, or throw
 * ApiException through fail with a numeric code and a text. Ids of every kind come from one
 * counter, and url puts base in front of paths that start with a slash. New messages and changed
 * conversations are reported through onMessage and onConversation, which do nothing until the
 * caller replaces them; the random statuses come from a fixed seed.
 */
class ApiException(val code: Int, message: String) : Exception(message)

fun fail(code: Int, error: String): Nothing = throw ApiException(code, error)

private val INSTANT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

fun instant(value: Instant): String = INSTANT.format(value)

private val COLORS = listOf("e57373", "64b5f6", "81c784", "ffb74d", "ba68c8", "4db6ac", "f06292", "a1887f")

private fun png(width: Int, height: Int, n: Int) = "/media/png/${width}x$height/${COLORS[n % COLORS.size]}.png"

/**
 * A coach (no group) or a client; a client's conversation with the coach has the client's id.
 */
class User(val id: Int, val email: String, val password: String, val first: String, val last: String, val group: String?) {
    val coach get() = group == null
    val name get() = "$first $last"
    var avatar = png(96, 96, id)
    var timezone = "Europe/Berlin"
    var automaticTimezone = true
    var pushes = true
    var emails = false
    var time: String? = "08:00"
    var done = false
    var unread = false
    var readUpTo = 0
}

/**
 * A client's task, workout or lesson of a day; ref is the lesson's id for a lesson, else the id.
 */
class Entry(
    val id: Int, val client: Int, val type: String, val title: String, val day: LocalDate, var status: String,
    val ref: Int = id, val icon: String? = null, val description: String? = null, val blocks: List<Block> = emptyList()
)

class Block(val title: String, val description: String?, val exercises: List<Exercise>)
class Exercise(val id: Int, val title: String, val sets: String?, val reps: String, val link: String, val label: String)
class Performance(val id: Int, val client: Int, val exercise: Int, val title: String, val sets: String?, val reps: String, val day: LocalDate, var text: String)
class Lesson(val id: Int, val title: String, val body: String, val day: LocalDate, val attachment: String?, val favoriteOf: Set<Int>, val readBy: MutableSet<Int>)
class Other(val id: Int, val name: String, val url: String, val created: Instant)
class Metric(val id: Int, val client: Int, val name: String, val unit: String, val values: MutableList<Pair<LocalDate, Double>>)
class Album(val id: Int, val client: Int, val name: String, val photos: MutableList<Photo>)
class Photo(val id: Int, val url: String, val created: Instant)
class Message(val id: Int, val client: Int, val fromCoach: Boolean, val created: Instant, val kind: String, val text: String, val url: String? = null, val duration: Int = 0)
class Gif(val url: String, val width: Int, val height: Int, val title: String)

class State(private val base: String) {

    /** Called with each new message and each conversation whose state changed. */
    var onMessage: (Message) -> Unit = {}
    var onConversation: (User) -> Unit = {}

    private var lastId = 0
    private val random = Random(7)
    private val today = LocalDate.now()
    private val users = mutableListOf<User>()
    private val sessions = mutableMapOf<String, User>()
    private val entries = mutableListOf<Entry>()
    private val performances = mutableListOf<Performance>()
    private val lessons = mutableListOf<Lesson>()
    private val others = mutableListOf<Other>()
    private val metrics = mutableListOf<Metric>()
    private val albums = mutableListOf<Album>()
    private val messages = mutableListOf<Message>()
    private val gifList = mutableListOf<Gif>()
    val uploads = mutableMapOf<String, Pair<String, ByteArray>>()
    val timezones = listOf("Europe/London", "Europe/Berlin", "Europe/Madrid", "America/New_York", "America/Los_Angeles", "Asia/Tokyo", "Australia/Sydney", "UTC")
    val configuration get() = mapOf("name" to "NorbeVia Coaching", "icon_url" to url(png(64, 64, 2)))

    private fun id() = ++lastId
    private fun url(path: String?) = path?.let { if (it.startsWith("/")) base + it else it }
    private val coach get() = users.first { it.coach }
    fun clients() = users.filter { !it.coach }

    init {
        users += User(id(), "coach@norbevia.test", "coach123", "Clara", "Voss", null)
        listOf("Anna Berg", "Ben Okafor", "Cara Lind", "Dev Patel").forEachIndexed { i, name ->
            val (first, last) = name.split(" ")
            users += User(id(), "${first.lowercase()}@norbevia.test", "client123", first, last, if (i < 2) "Strength" else "Mobility")
        }
        seedLessons()
        clients().forEachIndexed { i, client -> seedClient(client, i) }
        others += Other(id(), "Training plan.pdf", "/media/doc.pdf", Instant.now().minus(20, ChronoUnit.DAYS))
        others += Other(id(), "Stretching poster.png", png(600, 800, 3), Instant.now().minus(12, ChronoUnit.DAYS))
        others += Other(id(), "Squat technique.mp4", "/media/video.mp4", Instant.now().minus(5, ChronoUnit.DAYS))
        val subjects = listOf("cat", "dog", "dance", "happy", "wow", "yes", "no", "clap", "party", "sleepy")
        for (n in 0 until 30) {
            val (width, height) = 160 + n * 37 % 240 to 120 + n * 53 % 200
            gifList += Gif(png(width, height, n), width, height, "${listOf("funny", "cute", "crazy")[n / 10]} ${subjects[n % 10]}")
        }
    }

    private fun seedLessons() {
        listOf(1L, 0, -1, -4, -9, -16).forEachIndexed { i, offset ->
            val title = listOf("Sleep and recovery", "Protein basics", "Building a habit", "Hydration", "Warming up", "Setting goals")[i]
            lessons += Lesson(
                id(), title, "<h1>$title</h1><p>Lesson ${i + 1} of the programme. Read it, then try one small change today.</p>",
                today.plusDays(offset), "/media/doc.pdf".takeIf { i % 2 == 1 }, if (i % 3 == 1) clients().map { it.id }.toSet() else emptySet(), mutableSetOf()
            )
        }
    }

    private fun seedClient(client: User, index: Int) {
        val c = client.id
        listOf("Drink 2 litres of water", "Walk 8,000 steps", "Sleep 8 hours", "Stretch for 10 minutes").take(3 + index % 2).forEachIndexed { t, title ->
            for (offset in -35L..1L) {
                val status = when {
                    offset > 0L -> "UNKNOWN"
                    offset == 0L -> if (t == 0) "DONE" else "UNKNOWN"
                    offset == -1L -> if (t < 2) "UNKNOWN" else "DONE"
                    else -> if (random.nextInt(10) < 7) "DONE" else "UNDONE"
                }
                entries += Entry(id(), c, "task", title, today.plusDays(offset), status, icon = png(64, 64, t))
            }
        }
        for (offset in listOf(-14L, -7L, -1L, 0L, 1L)) {
            val workout = Entry(
                id(), c, "workout", if (offset % 2 == 0L) "Full body A" else "Full body B", today.plusDays(offset),
                if (offset < -1L) "DONE" else "UNKNOWN", description = "About 40 minutes. Stop if anything hurts.", blocks = blocks()
            )
            entries += workout
            if (offset < -1L) workout.blocks.flatMap { it.exercises }.filter { it.sets != null }.forEach {
                performances += Performance(id(), c, it.id, it.title, it.sets, it.reps, workout.day, "${it.reps} at ${20 + random.nextInt(40)} kg")
            }
        }
        lessons.filter { it.day in today.minusDays(1)..today.plusDays(1) }.forEach { lesson ->
            if (lesson.day < today) lesson.readBy += c
            entries += Entry(id(), c, "lesson", lesson.title, lesson.day, if (lesson.day < today) "DONE" else "UNKNOWN", ref = lesson.id)
        }
        listOf(Triple("Weight", "kg", 82.0 - index * 6), Triple("Waist", "cm", 90.0 - index * 3), Triple("Body fat", "%", 24.0 - index)).forEach { (name, unit, start) ->
            metrics += Metric(id(), c, name, unit, (8 downTo 1).map { w -> today.minusWeeks(w.toLong()) to start - (8 - w) * 0.4 }.toMutableList())
        }
        listOf("Progress photos" to 3, "Meals" to 2).forEach { (name, count) ->
            albums += Album(id(), c, name, (1..count).map { Photo(id(), png(480, 640, it + index), Instant.now().minus(it * 9L, ChronoUnit.DAYS)) }.toMutableList())
        }
        val count = if (index == 0) 40 else 3
        val coachLines = listOf("How did the session go?", "That's normal in week two. Keep the form clean.", "Only add weight if the last set feels easy.")
        val clientLines = listOf("Good, the squats felt heavy though.", "Will do! Should I add weight next time?", "Great, thanks!")
        for (i in 0 until count) {
            val created = Instant.now().minus((count - i) * 5L + index * 7, ChronoUnit.HOURS)
            val fromCoach = (i + index / 2) % 2 == 0 || (index == 0 && i >= count - 2)
            val text = (if (fromCoach) coachLines else clientLines)[i / 2 % 3]
            messages += when {
                index != 0 || i < 30 -> Message(id(), c, fromCoach, created, "text", text)
                i == 30 -> Message(id(), c, true, created, "image", "", png(640, 480, 1))
                i == 31 -> Message(id(), c, false, created, "video", "", "/media/video.mp4")
                i == 32 -> Message(id(), c, true, created, "audio", "", "/media/audio.m4a", 4)
                i == 33 -> Message(id(), c, false, created, "gif", "", gifList.firstOrNull()?.url ?: png(200, 150, 0))
                i == 34 -> Message(id(), c, true, created, "file", "Training plan.pdf", "/media/doc.pdf")
                else -> Message(id(), c, fromCoach, created, "text", text)
            }
        }
        client.readUpTo = messages.filter { it.client == c }.let { it[it.size - if (index == 0) 3 else 1].id }
        client.unread = !messages.last { it.client == c }.fromCoach
    }

    private fun blocks() = listOf(
        Block("Warm-up", "Easy pace.", listOf(Exercise(id(), "Jumping jacks", null, "60 s", "w", "W1"))),
        Block("Strength", "Rest 90 s between rounds.", listOf(
            Exercise(id(), "Squat", "3", "10", "a", "A1"), Exercise(id(), "Push-up", "3", "12", "a", "A2"), Exercise(id(), "Lunge", "3", "8", "b", "B1"))),
        Block("Core", null, listOf(Exercise(id(), "Plank", "3", "45 s", "c", "C1"), Exercise(id(), "Side plank", "2", "30 s", "c", "C2")))
    )

    // Accounts

    fun login(email: String, password: String, appType: String?): Any {
        val user = users.find { it.email.equals(email.trim(), true) && it.password == password } ?: fail(422, "Wrong e-mail or password")
        if (appType != null && (appType == "coach") != user.coach) fail(403, "This account belongs to the other app")
        val token = UUID.randomUUID().toString()
        sessions[token] = user
        return mapOf("token" to token, "user_id" to "${user.id}", "name" to user.name, "coach" to user.coach)
    }

    fun user(token: String?) = token?.let { sessions[it] }

    fun logout(token: String?) {
        sessions.remove(token)
    }

    /**
     * Whom a request is about: a client's own account, or for the coach the client named.
     */
    fun subject(user: User, clientId: String?): User = when {
        !user.coach -> if (clientId == null || clientId == "${user.id}") user else fail(403, "forbidden")
        else -> clients().find { "${it.id}" == clientId } ?: fail(404, "client not found")
    }

    fun profile(user: User) = mapOf(
        "id" to "${user.id}", "name" to user.name, "email" to user.email, "avatar_url" to url(user.avatar),
        "timezone" to user.timezone, "automatic_timezone" to user.automaticTimezone,
        "notifications" to mapOf("allow_pushes" to user.pushes, "allow_emails" to user.emails, "initial_time" to user.time)
    )

    fun updateProfile(user: User, timezone: String, automatic: Boolean, notifications: Map<*, *>): Any {
        if (timezone !in TimeZone.getAvailableIDs()) fail(400, "unknown time zone")
        val time = notifications["initial_time"] as String?
        if (time != null && !time.matches(Regex("([01]\\d|2[0-3]):[0-5]\\d"))) fail(400, "invalid time")
        user.timezone = timezone
        user.automaticTimezone = automatic
        user.pushes = notifications["allow_pushes"] == true
        user.emails = notifications["allow_emails"] == true
        user.time = time
        return profile(user)
    }

    fun changeAvatar(user: User, image: String): Any {
        user.avatar = upload(image, "jpg")
        return profile(user)
    }

    private fun upload(base64: String, extension: String): String {
        val bytes = runCatching { Base64.getMimeDecoder().decode(base64) }.getOrNull()?.takeIf { it.isNotEmpty() } ?: fail(400, "invalid data")
        val path = "/media/uploads/${id()}.$extension"
        uploads[path] = mapOf("jpg" to "image/jpeg", "mp4" to "video/mp4", "m4a" to "audio/mp4").getValue(extension) to bytes
        return path
    }

    // Tasks, workouts, lessons and progress

    fun tasks(client: User, day: LocalDate) = entries.filter { it.client == client.id && it.day == day }.map { entry ->
        mapOf(
            "type" to entry.type, "id" to "${entry.ref}", "title" to entry.title, "day" to "${entry.day}", "status" to entry.status,
            "icon_url" to url(entry.icon), "description" to entry.description,
            "client_program_workout_blocks" to entry.blocks.map { block ->
                mapOf("title" to block.title, "description" to block.description, "client_program_workout_exercises" to block.exercises.map {
                    mapOf(
                        "id" to "${it.id}", "title" to it.title, "description" to null, "video_link" to url("/media/video.mp4"),
                        "sets" to it.sets, "reps" to it.reps, "group_link" to it.link, "circuit_label" to it.label,
                        "last_exercise" to history(client, it.title).take(1)
                    )
                })
            }
        )
    }

    private fun entry(client: User, id: String, vararg types: String) =
        entries.find { it.client == client.id && "${it.ref}" == id && it.type in types } ?: fail(404, "no such item")

    fun updateTasks(client: User, items: List<Map<*, *>>) {
        val changes = items.map { entry(client, "${it["answer_id"]}", "task", "workout") to status(it["status"]) }
        changes.forEach { (entry, status) -> entry.status = status }
    }

    private fun status(value: Any?) = (value as? String)?.takeIf { it in listOf("DONE", "UNDONE", "UNKNOWN") } ?: fail(400, "invalid status")

    fun completeWorkout(client: User, id: String, completed: Boolean) {
        entry(client, id, "workout").status = if (completed) "DONE" else "UNDONE"
    }

    private fun exercise(client: User, id: String) = entries.filter { it.client == client.id }
        .flatMap { entry -> entry.blocks.flatMap { it.exercises }.map { entry to it } }
        .find { "${it.second.id}" == id } ?: fail(404, "no such exercise")

    fun savePerformance(client: User, exerciseId: String, text: String) {
        val (workout, exercise) = exercise(client, exerciseId)
        performances.find { it.exercise == exercise.id }?.let { it.text = text }
            ?: performances.add(Performance(id(), client.id, exercise.id, exercise.title, exercise.sets, exercise.reps, workout.day, text))
    }

    fun exerciseHistory(client: User, exerciseId: String) = history(client, exercise(client, exerciseId).second.title)

    private fun history(client: User, title: String) = performances
        .filter { it.client == client.id && it.title == title }
        .sortedWith(compareByDescending<Performance> { it.day }.thenByDescending { it.id })
        .map { mapOf("id" to "${it.id}", "title" to it.title, "sets" to it.sets, "reps" to it.reps, "event_date" to "${it.day}", "performance" to it.text) }

    private fun dueTasks(client: User) = entries.filter { it.client == client.id && it.type == "task" && it.day <= LocalDate.now() }

    fun progress(client: User) = dueTasks(client).groupBy { it.title }.map { (title, items) ->
        mapOf("id" to "${items.first().id}", "title" to title, "history" to items.map { mapOf("day" to "${it.day}", "status" to it.status) })
    }

    fun compliance() = clients().map { client ->
        val due = dueTasks(client)
        mapOf("client" to client(client), "done" to due.count { it.status == "DONE" }, "all" to due.size)
    }

    /**
     * Opening a lesson marks it read, and done on the day it was given for.
     */
    fun lesson(user: User, id: String, day: String?): Any {
        val lesson = lessons.find { "${it.id}" == id } ?: fail(404, "no such lesson")
        if (!user.coach) {
            lesson.readBy += user.id
            entries.find { it.client == user.id && it.type == "lesson" && it.ref == lesson.id && "${it.day}" == day }?.status = "DONE"
        }
        return mapOf("id" to id, "title" to lesson.title, "body" to lesson.body, "created_at" to "${lesson.day}", "attachment_url" to url(lesson.attachment))
    }

    fun lessons(user: User) = lessons.filter { it.day <= today }.map {
        mapOf(
            "id" to "${it.id}", "title" to it.title, "created_at" to "${it.day}", "unread" to (user.id !in it.readBy),
            "favorite" to (user.id in it.favoriteOf), "has_attachment" to (it.attachment != null)
        )
    }

    fun otherResources() = others.map { mapOf("id" to "${it.id}", "name" to it.name, "created_at" to instant(it.created), "url" to url(it.url)) }

    // Clients, metrics and albums

    fun client(client: User) = mapOf("id" to "${client.id}", "name" to client.name, "avatar_url" to url(client.avatar), "group" to client.group)

    fun groups() = clients().groupBy { it.group }.map { (name, clients) -> mapOf("name" to name, "clients" to clients.map(::client)) }

    fun metrics(client: User) = metrics.filter { it.client == client.id }.map { metric ->
        mapOf("id" to "${metric.id}", "name" to metric.name, "unit" to metric.unit,
            "values" to metric.values.map { mapOf("day" to "${it.first}", "value" to it.second) })
    }

    fun addMetric(client: User, id: String, day: String, value: Double) {
        val metric = metrics.find { it.client == client.id && "${it.id}" == id } ?: fail(404, "no such metric")
        val date = runCatching { LocalDate.parse(day) }.getOrNull() ?: fail(400, "invalid day")
        metric.values.removeAll { it.first == date }
        metric.values += date to value
        metric.values.sortBy { it.first }
    }

    fun albums(client: User) = albums.filter { it.client == client.id }.map(::album)

    private fun album(album: Album) = mapOf("id" to "${album.id}", "name" to album.name,
        "photos" to album.photos.map { mapOf("id" to "${it.id}", "url" to url(it.url), "created_at" to instant(it.created)) })

    fun addPhoto(client: User, id: String, image: String): Any {
        val album = albums.find { it.client == client.id && "${it.id}" == id } ?: fail(404, "no such album")
        album.photos += Photo(id(), upload(image, "jpg"), Instant.now())
        return album(album)
    }

    // Messages and conversations

    /**
     * Page 0 holds the newest messages, each page oldest first. Reading page 0 marks the thread
     * read for the reader.
     */
    fun messages(user: User, client: User, page: Int, size: Int): Any {
        if (page < 0 || size !in 1..100) fail(400, "invalid page")
        val thread = messages.filter { it.client == client.id }
        val end = thread.size - page * size
        if (page == 0 && thread.isNotEmpty()) {
            if (!user.coach) client.readUpTo = thread.last().id
            else if (client.unread) {
                client.unread = false
                onConversation(client)
            }
        }
        return mapOf(
            "participants" to listOf(client, coach).map { mapOf("name" to it.name, "coach" to it.coach, "avatar_url" to url(it.avatar)) },
            "messages" to (if (end <= 0) emptyList() else thread.subList(maxOf(0, end - size), end)).map(::message)
        )
    }

    /**
     * A message as the socket pushes it; a file adds its name and link.
     */
    fun message(message: Message): Map<String, Any?> {
        val from = if (message.fromCoach) coach else users.first { it.id == message.client }
        val media = url(message.url).takeIf { message.kind in listOf("image", "video", "audio") }
        return mapOf(
            "id" to message.id, "first_name" to from.first, "last_name" to from.last, "avatar_url" to url(from.avatar),
            "created_at" to instant(message.created), "has_image" to (message.kind == "image"), "has_video" to (message.kind == "video"),
            "has_audio" to (message.kind == "audio"), "image_url" to media, "duration" to message.duration,
            "gif_url" to url(message.url).takeIf { message.kind == "gif" }, "mobile_body" to message.text,
            "participant_type" to if (message.fromCoach) "COACH" else "CLIENT"
        ) + if (message.kind == "file") mapOf("attachment_name" to message.text, "attachment_url" to url(message.url)) else emptyMap()
    }

    fun addMessage(user: User, client: User, kind: String, body: Map<*, *>): Any {
        fun text(name: String) = (body[name] as? String)?.takeIf { it.isNotBlank() } ?: fail(400, "missing $name")
        val created = Instant.now()
        val message = when (kind) {
            "text" -> Message(id(), client.id, user.coach, created, kind, text("body"))
            "gif" -> Message(id(), client.id, user.coach, created, kind, "", text("gif_url"))
            "image", "video", "audio" -> Message(id(), client.id, user.coach, created, kind, "",
                upload(text("data"), mapOf("image" to "jpg", "video" to "mp4", "audio" to "m4a").getValue(kind)), (body["duration"] as? Double)?.toInt() ?: 0)
            else -> fail(400, "unknown kind")
        }
        messages += message
        if (!user.coach) client.unread = true
        onMessage(message)
        onConversation(client)
        return listOf(message(message))
    }

    /** The coach messages the client has not read. */
    fun unread(client: User) = messages.count { it.client == client.id && it.fromCoach && it.id > client.readUpTo }

    fun unreadCount(user: User, clientId: String?) =
        if (user.coach) clients().count { it.unread && (clientId == null || "${it.id}" == clientId) } else unread(user)

    private fun preview(message: Message?) = when (message?.kind) {
        null -> ""
        "text", "file" -> message.text
        "image" -> "Photo"
        else -> message.kind.replaceFirstChar { it.uppercase() }.replace("Gif", "GIF")
    }

    private fun last(client: User) = messages.lastOrNull { it.client == client.id }

    fun conversations() = clients().map(::conversation)

    private fun conversation(client: User) = mapOf(
        "id" to "${client.id}", "name" to client.name, "avatar_url" to url(client.avatar), "done" to client.done, "unread" to client.unread,
        "last_date" to instant(last(client)?.created ?: Instant.EPOCH), "last_content" to preview(last(client))
    )

    /**
     * A conversation as the ConversationChannel pushes it: the preview is wrapped in quotes.
     */
    fun conversationState(client: User) = mapOf(
        "id" to client.id, "done" to client.done, "unread" to client.unread,
        "message_preview" to "\"${preview(last(client))}\"", "created_at" to instant(last(client)?.created ?: Instant.EPOCH)
    )

    fun updateConversation(client: User, done: Boolean, unread: Boolean): Any {
        client.done = done
        client.unread = unread
        onConversation(client)
        return conversation(client)
    }

    /**
     * Trending is every gif; a search keeps those whose title holds every word. Pages of 12, next
     * being the offset of the following page.
     */
    fun gifs(query: String, offset: String?): Any {
        val words = query.lowercase().split(" ").filter { it.isNotBlank() }
        val found = gifList.filter { gif -> words.all { it in gif.title } }
        val start = offset?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val page = found.drop(start).take(12)
        return mapOf("items" to page.map { mapOf("url" to url(it.url), "width" to it.width, "height" to it.height) }, "next" to "${start + page.size}")
    }
}
