/*
 * Keeps the library's device state in one private preferences file: the server public key, the
 * device address, two generated identifiers and the push token. Writes use apply, so a later read
 * through the same preferences sees the new value at once, while the disk write finishes
 * afterwards.
 */
package com.elvevan.android.push_lite.repo.push.local

import android.content.Context
import com.elvevan.android.push_lite.utils.DeviceUidGenerator
import org.json.JSONObject

/**
 * push_lite's own values, in plain shared preferences.
 */
class PreferenceStore(private val context: Context) {

    private val preferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    fun getPublicKey(): String? = preferences.getString(PUBLIC_KEY, null)

    fun setPublicKey(publicKey: String?) {
        // Null removes the key, and the getter then returns null.
        preferences.edit().putString(PUBLIC_KEY, publicKey).apply()
    }

    fun getDeviceAddress(): String? = preferences.getString(DEVICE_ADDRESS, null)

    fun setDeviceAddress(deviceAddress: String?) {
        preferences.edit().putString(DEVICE_ADDRESS, deviceAddress).apply()
    }

    /**
     * Made once for this install and kept.
     */
    @Synchronized
    fun getDeviceUuid(): String = preferences.getString(DEVICE_UID, null)
        ?: DeviceUidGenerator(context).deviceUid.also { preferences.edit().putString(DEVICE_UID, it).apply() }

    /**
     * Synchronized, like getDeviceUuid, so two first calls cannot store different values.
     * generateNewDeviceUuid gives a new value on each call, so this id changes only when the
     * stored value is lost.
     */
    @Synchronized
    fun getInstallationUid(): String = preferences.getString(INSTALLATION_UID, null)
        ?: DeviceUidGenerator.generateNewDeviceUuid().also { preferences.edit().putString(INSTALLATION_UID, it).apply() }

    /**
     * The push token as JSON, `{provider: token}`.
     */
    fun getPushToken(): String? = preferences.getString(PUSH_TOKEN, null)

    fun setPushToken(provider: String, token: String) {
        // Each write replaces the whole entry with a single pair, e.g. {"FCM":"t1"}.
        preferences.edit().putString(PUSH_TOKEN, JSONObject().put(provider, token).toString()).apply()
    }

    private companion object {
        const val STORE_NAME = "com.elvevan.android.push_lite.repo.push.local.PreferenceStore"
        const val PUBLIC_KEY = "publicKey"
        const val DEVICE_ADDRESS = "deviceAddress"
        const val DEVICE_UID = "deviceUid"
        const val INSTALLATION_UID = "installationUid"
        const val PUSH_TOKEN = "pushToken"
    }
}
