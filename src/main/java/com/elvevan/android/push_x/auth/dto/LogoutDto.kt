/*
 * Carries the app, device and subscriber identifiers for logout as JSON, each under a key matching
 * its property name. Unlike the login object, every field here is non-null, including both
 * subscriber values.
 */
package com.elvevan.android.push_x.auth.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LogoutDto(@Json(name = "appPackage") val appPackage: String,
                              @Json(name = "deviceAddress") val deviceAddress: String,
                              @Json(name = "deviceUID") val deviceUID: String,
                              @Json(name = "subscriberId") val subscriberId: String,
                              @Json(name = "subscriberIdType") val subscriberIdType: String)
