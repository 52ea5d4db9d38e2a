package com.elvevan.android.push_lite.repo.push.remote.model.common.dto

/**
 * A push service and this device's token there.
 */
data class PnsPushAddressDto(val provider: String, val pushAddress: String)
