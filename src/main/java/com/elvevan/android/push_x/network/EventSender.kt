package com.elvevan.android.push_x.network

import com.elvevan.android.push_lite.repo.push.arch.Result
import com.elvevan.android.push_x.local.PreferenceXStore
import com.elvevan.android.push_x.notification.action.call.PushActionDto
import javax.inject.Inject
import kotlinx.coroutines.CancellationException

/**
 * Реализация событий метрики для отправки
 */
internal class EventSender @Inject constructor(
    private val preferenceXStore: PreferenceXStore,
    private val pushActionApi: PushActionApi
) {
    /**
     * Отправка метрики события кликов по действиям
     *
     * @param messageId Идентификатор сообщения
     * @param action Действие
     * @param actionTitle Заголовок действия
     *
     * @return Информация об исходе операции
     */
    suspend fun sendClickActionEvent(
        messageId: String,
        action: String,
        actionTitle: String? = null
    ): Result<Unit> = preferenceXStore
        .deviceAddress
        ?.let { deviceAddress ->
            return try {
                // Any other Exception from the request is returned as Result.Fail rather than thrown
                // to the caller; coroutine cancellation is thrown on.
                pushActionApi.pushAction(
                    PushActionDto(
                        action,
                        deviceAddress,
                        messageId,
                        actionTitle
                    )
                )
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                Result.Fail(exception)
            }
        }
        // Nothing is sent when no device address is stored; the caller then gets
        // Result.Fail with IllegalArgumentException.
        ?: Result.Fail(
            IllegalArgumentException(
                "DeviceAddress must not be null " +
                        "for send click"
            )
        )
}
