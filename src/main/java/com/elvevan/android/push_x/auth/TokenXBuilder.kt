/*
 * Exposes the inherited device-name and device-model lookups as read-only properties, recomputed
 * on each read.
 */
package com.elvevan.android.push_x.auth

import com.elvevan.android.push_lite.repo.push.remote.model.legacy.TokenBuilder

class TokenXBuilder : TokenBuilder() {

    val curDeviceName: String get() = getDeviceName()
    val curSystemName: String get() = getDeviceModel()

}
