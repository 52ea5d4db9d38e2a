package com.elvevan.android.push_x.network

import com.elvevan.android.push_lite.repo.push.arch.Result
import com.elvevan.android.push_x.notification.action.call.PushActionDto
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The POST path is resolved against the base URL of the Retrofit instance that creates this
 * interface.
 */
internal interface PushActionApi {

    /**
     * Отправляет метрику действия по сообщению
     *
     * @param pushActionDto Данные события
     *
     * @return Информация об исходе операции
     */
    @POST("service/messages/pushAction")
    suspend fun pushAction(@Body pushActionDto: PushActionDto): Result<Unit>
}
