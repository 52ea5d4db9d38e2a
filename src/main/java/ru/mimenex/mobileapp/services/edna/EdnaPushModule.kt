/*
 * Exposes native methods to JavaScript under the name "EdnaPushModule". getDeviceData resolves a
 * promise with the stored device info. notifyListenerReady sets the shared flag that
 * EdnaDeeplinkHandler polls before delivering a pending link.
 */
package ru.mimenex.mobileapp.services.edna

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap

class EdnaPushModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "EdnaPushModule"

    @ReactMethod
    fun getDeviceData(promise: Promise) {
        val context = reactContext.applicationContext
        val storeService = EdnaStoreService(context)

        val deviceData: WritableMap? = storeService.getDeviceInfo()

        if (deviceData === null) promise.reject("EdnaPushModule", "can't get deviceAddress and deviceUid from store")
        else promise.resolve(deviceData)
    }

    @ReactMethod
    fun notifyListenerReady() {
        Log.d("EDNA_T", "JavaScript listener is ready")
        isListenerReady = true
    }

    /**
     * addListener and removeListeners only log; they exist because React Native's
     * NativeEventEmitter expects a module to provide them.
     */
    @ReactMethod
    fun addListener(eventName: String) {
        Log.d("EDNA_T", "addListener called for event: $eventName")
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        Log.d("EDNA_T", "removeListeners called with count: $count")
    }

    companion object {
        /**
         * Nothing here resets the flag, so once set it stays true for the process.
         */
        var isListenerReady = false
            private set
    }
}
