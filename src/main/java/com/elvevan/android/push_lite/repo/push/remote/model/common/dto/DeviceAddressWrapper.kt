/*
 * Carries a single device address as a named field.
 */
package com.elvevan.android.push_lite.repo.push.remote.model.common.dto

data class DeviceAddressWrapper(val deviceAddress: String)
