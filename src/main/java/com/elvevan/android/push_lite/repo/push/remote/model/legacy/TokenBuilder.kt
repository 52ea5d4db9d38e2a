/*
 * Exposes the top-level device name and model functions as methods; the imports are renamed to
 * avoid a clash.
 */
package com.elvevan.android.push_lite.repo.push.remote.model.legacy

import com.elvevan.android.push_lite.utils.getDeviceModel as deviceModel
import com.elvevan.android.push_lite.utils.getDeviceName as deviceName

open class TokenBuilder {

    fun getDeviceName(): String = deviceName()

    fun getDeviceModel(): String = deviceModel()
}
