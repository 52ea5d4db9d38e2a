/*
 * Persists the four device fields in SecurePreference under fixed keys and reads them back as a
 * React Native map. The push event handler writes them; EdnaPushModule reads them for JavaScript.
 */
package ru.mimenex.mobileapp.services.edna

import android.content.Context
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import ru.mimenex.mobileapp.store.SecurePreference

class EdnaStoreService(context: Context) {
    private val store = SecurePreference(context)

    /**
     * The keys double as the field names of the map built by getDeviceInfo, matching the names
     * EdnaAddressEvent emits.
     */
    companion object {
        const val DEVICE_ADDRESS = "deviceAddress"
        const val DEVICE_UID = "deviceUid"
        const val DEVICE_NAME = "deviceName"
        const val APP_PACKAGE = "appPackage"
    }

    fun setDeviceInfo(deviceAddres: String, deviceUid: String, deviceName: String, appPackage: String) {
        Log.i("EDNA_T","save to store deviceAddres: $deviceAddres: deviceUid: $deviceUid")

        store.save(DEVICE_ADDRESS, deviceAddres)
        store.save(DEVICE_UID, deviceUid)
        store.save(DEVICE_NAME, deviceName)
        store.save(APP_PACKAGE, appPackage)
    }

    /**
     * Always returns a map, even when nothing was saved; whatever store.get returns for a missing
     * key is put in as is.
     */
    fun getDeviceInfo(): WritableMap {
        val deviceAddress = store.get(DEVICE_ADDRESS)
        val ednaUid = store.get(DEVICE_UID)
        val deviceName = store.get(DEVICE_NAME)
        val appPackage = store.get(APP_PACKAGE)

        val deviceData = Arguments.createMap()
        deviceData.putString(DEVICE_ADDRESS, deviceAddress)
        deviceData.putString(DEVICE_UID, ednaUid)
        deviceData.putString(DEVICE_NAME, deviceName)
        deviceData.putString(APP_PACKAGE, appPackage)

        Log.i("EDNA_T","was getDeviceInfo deviceAddress: $deviceAddress; deviceUid: $ednaUid; deviceName: $deviceName; appPackage: $appPackage")

        return deviceData
    }
}
