/*
 * Derives a per-app device identifier once, when the class is constructed, and exposes it as
 * deviceUid. The constructor builds a raw device id from ANDROID_ID, or from the IMEI on older
 * releases, or from a random UUID. It appends build properties to that id and hashes the result
 * together with the package name. If the hash falls in a fixed blocklist, a hash of a random UUID
 * plus build properties replaces it. generateNewDeviceUuid uses the same companion hash but no
 * device data at all.
 */
package com.elvevan.android.push_lite.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import com.elvevan.android.push_lite.logger.Logger
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.HashSet
import java.util.UUID

class DeviceUidGenerator(context: Context) {

    val deviceUid: String

    init {
        Logger.d("Generating deviceUid")
        val deviceId = getDeviceId(context)
        // Hashing the device id followed by the package name gives the same device a different uid
        // in each app.
        var uuid = hash(deviceId, CommonUtils.getPackageName(context))

        if (uuid in collisionsSet) {
            Logger.d("DeviceUid has collision.")
            Logger.d("Getting deviceId as randomUUID")
            uuid = hash(
                UUID.randomUUID().toString()
                        + Build.BRAND
                        + Arrays.toString(Build.SUPPORTED_ABIS)
                        + Build.DEVICE
                        + Build.MANUFACTURER
                        + Build.MODEL
                        + Build.PRODUCT
            )
        }

        deviceUid = uuid
        Logger.d("Generated deviceUid: %s", deviceUid)
    }

    private fun getDeviceId(context: Context): String {
        var deviceId: String? = null
        val androidId = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID
        )
        Logger.d("AndroidId: %s", androidId)

        // A null ANDROID_ID also takes this branch and is later replaced by a random UUID.
        if (COLLISION_ANDROID_ID != androidId) {
            Logger.d("Allowed android androidId")
            deviceId = androidId

        } else {
            Logger.d("Not allowed androidId")

            // The IMEI is tried only on API 28 and below, and only with READ_PHONE_STATE granted;
            // otherwise deviceId stays null here.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (ActivityCompat.checkSelfPermission(
                        context, Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    Logger.d("Getting  IMEI")
                    @SuppressLint("MissingPermission")
                    deviceId = manager.imei
                }
            }
        }

        // Both null and empty ids get a random UUID, so on such a device deviceUid differs each
        // time this class is constructed.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.d("Getting deviceId as randomUUID")
            deviceId = UUID.randomUUID().toString()
        }

        deviceId += (Build.BRAND + Arrays.toString(Build.SUPPORTED_ABIS) + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT)

        Logger.d("DeviceId: %s", deviceId)
        return deviceId
    }

    companion object {

        private const val COLLISION_ANDROID_ID = "9774d56d682e549c"

        fun hash(vararg chars: String): String {
            try {
                return with(MessageDigest.getInstance("SHA1")) {
                    chars.forEach { update(it.toByteArray()) }
                    // The digest is read as a signed number, so the hex text can start with a
                    // minus sign and has no leading zeros; its length is not fixed.
                    BigInteger(digest()).toString(16)
                }
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            }
        }

        /**
         * deviceUID blacklist
         */
        val collisionsSet: Set<String>
            get() {
                // A new set is built on every read of this property.
                val deviceUIDs = HashSet<String>()
                deviceUIDs.add("1d553b096821f0cc774abe4f918e06a2646c22a5")
                deviceUIDs.add("5d88d8a0cd529133aca93b4c25661cb4abc2e601")
                return deviceUIDs
            }

        fun generateNewDeviceUuid(): String {
            val generatedId = hash(UUID.randomUUID().toString())
            Logger.d("DeviceId: %s", generatedId)
            return generatedId
        }
    }
}
