/*
 * Account operations over HttpClient: logging in and out, reading the timezones, and reading or
 * changing the profile. Login and Logout share the HeadersInterceptor with the client and set or
 * clear its token, so requests made after a login carry the token and those after a logout do not.
 * Each operation sends its request only when the returned Observable is subscribed. The profile
 * calls answer the profile as the server returns it.
 */
package com.norbevia.app.data.operation.account

import com.norbevia.app.data.api.dto.model.NotificationsDTO
import com.norbevia.app.data.api.dto.model.ProfileDTO
import com.norbevia.app.data.api.dto.model.SessionDTO
import com.norbevia.app.data.api.http.HttpClient
import com.norbevia.app.data.api.interceptor.HeadersInterceptor
import com.norbevia.app.domain.architecture.mvp.Operation
import com.norbevia.app.domain.structure.model.Session
import com.norbevia.app.domain.structure.model.TimezoneList
import com.norbevia.app.domain.structure.model.UserProfile
import com.norbevia.app.domain.structure.request.ChangeAvatarRequest
import com.norbevia.app.domain.structure.request.LoginRequest
import com.norbevia.app.domain.structure.request.UpdateProfileRequest
import io.reactivex.Observable

/**
 * Logs in and sends the session's token with every later request.
 */
class Login(private val client: HttpClient, private val headersInterceptor: HeadersInterceptor) : Operation<LoginRequest, Session> {
    /**
     * Only the email is trimmed; the password is sent as typed. The token is stored in doOnNext,
     * after the answer is mapped, so a failed login leaves any earlier token in place.
     */
    override fun invoke(input: LoginRequest): Observable<Session> =
        client.post("/api/login", mapOf("email" to input.email.trim(), "password" to input.password))
            .asObject(SessionDTO::class)
            .map { it.toSession() }
            .doOnNext { headersInterceptor.token = it.token }
}

/**
 * Ends the session on the server, and forgets the token even when that fails.
 */
class Logout(private val client: HttpClient, private val headersInterceptor: HeadersInterceptor) : Operation<Unit, Unit> {
    /**
     * The order matters: if doOnNext came before onErrorReturnItem, a failed request would skip
     * clearing the token.
     */
    override fun invoke(input: Unit): Observable<Unit> =
        client.delete("/api/session").asUnit()
            .onErrorReturnItem(Unit)
            .doOnNext { headersInterceptor.token = null }
}

class GetTimezoneList(private val client: HttpClient) : Operation<Unit, TimezoneList> {
    override fun invoke(input: Unit): Observable<TimezoneList> =
        client.get("/api/timezones").asObject(Array<String>::class).map { TimezoneList(it.toList()) }
}

class GetProfile(private val client: HttpClient) : Operation<Unit, UserProfile> {
    override fun invoke(input: Unit): Observable<UserProfile> =
        client.get("/api/profile").asObject(ProfileDTO::class).map { it.toProfile() }
}

class UpdateProfile(private val client: HttpClient) : Operation<UpdateProfileRequest, UserProfile> {
    /**
     * The timezone is sent by its id, and notifications go through NotificationsDTO so their time
     * is sent as "HH:mm".
     */
    override fun invoke(input: UpdateProfileRequest): Observable<UserProfile> =
        client.put("/api/profile", mapOf(
            "timezone" to input.timezone.id,
            "automatic_timezone" to input.automaticTimezone,
            "notifications" to NotificationsDTO(input.notifications)
        )).asObject(ProfileDTO::class).map { it.toProfile() }
}

/**
 * Uploads the Base64 image as the new avatar.
 */
class ChangeAvatar(private val client: HttpClient) : Operation<ChangeAvatarRequest, UserProfile> {
    override fun invoke(input: ChangeAvatarRequest): Observable<UserProfile> =
        client.put("/api/profile/avatar", mapOf("image" to input.image)).asObject(ProfileDTO::class).map { it.toProfile() }
}
