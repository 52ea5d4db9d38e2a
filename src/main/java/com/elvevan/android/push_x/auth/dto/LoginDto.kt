/*
 * Holds the device and subscriber details sent as a JSON object on login, each property bound to a
 * JSON key of the same name. The app package and the four device fields must be present, while the
 * subscriber fields, locale, timezone and alert flag may be null.
 */
package com.elvevan.android.push_x.auth.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LoginDto(@Json(name = "subscriberId") val subscriberId: String?,
                             @Json(name = "subscriberIdType") val subscriberIdType: String?,
                             @Json(name = "appPackage") val appPackage: String,
                             @Json(name = "deviceAddress") val deviceAddress: String,
                             @Json(name = "deviceUID") val deviceUID: String,
                             @Json(name = "deviceName") val deviceName: String,
                             @Json(name = "systemName") val systemName: String,
                             @Json(name = "locale") val locale: String?,
                             @Json(name = "timezone") val timezone: String?,
                             @Json(name = "notificationAlertAllowed") val notificationAlertAllowed: Boolean?)
