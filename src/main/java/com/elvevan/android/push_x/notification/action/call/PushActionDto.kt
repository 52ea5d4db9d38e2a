/*
 * Request body for the push action metric: an immutable record holding the action, the device
 * address, the server message id and an optional action title, each mapped to a JSON key of the
 * same name.
 */
package com.elvevan.android.push_x.notification.action.call

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PushActionDto(

    /**
     * Действие
     */
    @Json(name = "action") val action: String,

    /**
     * Адресс устройства
     */
    @Json(name = "deviceAddress") val deviceAddress: String,

    /**
     * Идентификатор сообщения, по которому произошла метрика
     */
    @Json(name = "serverMessageId") val serverMessageId: String,

    /**
     * Заголовок действия
     */
    @Json(name = "actionTitle") val actionTitle: String? = null
)
