/*
 * Declares the three POST calls to the push server; each suspends and returns Result, which needs
 * ResultCallAdapterFactory on the Retrofit instance.
 */
package com.elvevan.android.push_lite.repo.push.remote.api

import com.elvevan.android.push_lite.analytics.dto.AcceptEventRequest
import com.elvevan.android.push_lite.repo.push.arch.Result
import com.elvevan.android.push_lite.repo.push.remote.model.MessagesReadRequest
import com.elvevan.android.push_lite.repo.push.remote.model.register.RegisterPushDeviceRequest
import com.elvevan.android.push_lite.repo.push.remote.model.register.RegisterPushDeviceResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * push_lite's server; paths resolve under the `pushserver_url` setting.
 */
interface PushApi {

    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's path.
     */
    @POST("device/register")
    suspend fun registerDevice(@Body request: RegisterPushDeviceRequest): Result<RegisterPushDeviceResponse>

    /**
     * An address the server does not know comes back as Fail with HTTP 404.
     */
    @POST("device/messages/read")
    suspend fun messagesRead(@Body request: MessagesReadRequest): Result<Unit>

    @POST("events/accept")
    suspend fun acceptEvent(@Body request: AcceptEventRequest): Result<Unit>
}
