/*
 * Forwards a changed push device address to the JavaScript side of a React Native app. The single
 * companion method rejects an empty address or uid, packs the four values into a bridge map and
 * emits it as the "onChangeDeviceData" event. It emits only when the manager has a current context
 * with an active instance; otherwise it logs an error and the data is not kept or retried.
 */
package ru.mimenex.mobileapp.services.edna

import android.util.Log
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.modules.core.DeviceEventManagerModule

class EdnaAddressEvent {
    companion object {

        fun handle(
            deviceAddress: String,
            deviceUid: String,
            deviceName: String,
            appPackage: String,
            reactInstanceManager: ReactInstanceManager?
        ) {
            // An empty address or uid ends the call before anything is emitted; an empty
            // deviceName or appPackage is still sent.
            if (deviceAddress.isEmpty() || deviceUid.isEmpty()) {
                Log.w("EDNAT_T", "deviceAddress or deviceUid is null")
                return
            }

            val params = Arguments.createMap().apply {
                putString("deviceAddress", deviceAddress)
                putString("deviceUid", deviceUid)
                putString("deviceName", deviceName)
                putString("appPackage", appPackage)
            }

            if (reactInstanceManager != null) {
                val currentReactContext = reactInstanceManager.currentReactContext
                if (currentReactContext != null && currentReactContext.hasActiveReactInstance()) {
                    Log.d("EDNA_T", "rnContext fire onChangeDeviceData")
                    currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit("onChangeDeviceData", params)
                } else {
                    Log.e("EDNA_T", "rnContext is null!")
                }
            } else {
                Log.e("EDNA_T", "reactInstanceManager is null!")
            }
        }
    }
}
