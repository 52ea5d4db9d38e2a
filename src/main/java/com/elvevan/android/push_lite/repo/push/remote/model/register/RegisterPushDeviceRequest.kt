/*
 * Describes the JSON body for registering a push device, which holds an optional device address
 * and a required device info object, both mapped by Moshi.
 */
package com.elvevan.android.push_lite.repo.push.remote.model.register

import com.elvevan.android.push_lite.repo.push.remote.model.common.dto.DeviceAddressWrapper
import com.elvevan.android.push_lite.repo.push.remote.model.common.dto.PushDeviceInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi uses RegisterPushDeviceRequestJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
data class RegisterPushDeviceRequest(
    @Json(name = "deviceAddress") val deviceAddress: DeviceAddressWrapper?,
    @Json(name = "pushDeviceInfo") val pushDeviceInfo: PushDeviceInfo
)
