package com.elvevan.android.push_x.auth

import com.elvevan.android.push_lite.repo.push.arch.Result
import com.elvevan.android.push_x.auth.dto.LoginDto
import com.elvevan.android.push_x.auth.dto.LogoutDto
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The subscriber's login and logout; paths resolve under the `pushxserver_url` setting.
 */
internal interface RegistrationApi {

    @POST("subscriber/login")
    suspend fun login(@Body loginDto: LoginDto): Result<Unit>

    @POST("subscriber/logout")
    suspend fun logout(@Body logoutDto: LogoutDto): Result<Unit>
}
