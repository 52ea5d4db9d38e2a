/*
 * Gathers a snapshot of the app and device (package, versions, locale, memory, notification and
 * power-save state, launcher and store service versions, and push addresses parsed from a token)
 * into a PushDeviceInfo for serialization. buildPushDeviceInfo reads all of it from the given
 * Context and static system helpers, then passes the values to the data class constructor;
 * permissions keeps its default. Most PushDeviceInfo properties are nullable or have defaults, but
 * osName and pnsPushAddresses must always be supplied.
 */
package com.elvevan.android.push_lite.repo.push.remote.model.common.dto

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.elvevan.android.push_lite.repo.push.remote.model.common.CommonSystemInfo
import com.elvevan.android.push_lite.repo.push.remote.model.common.Platform
import com.elvevan.android.push_lite.repo.push.remote.model.legacy.DictEntry
import com.elvevan.android.push_lite.utils.CommonUtils
import com.elvevan.android.push_lite.utils.getAppVersion
import com.elvevan.android.push_lite.utils.getAvailableMemory
import com.elvevan.android.push_lite.utils.getDeviceModel
import com.elvevan.android.push_lite.utils.getDeviceName
import com.elvevan.android.push_lite.utils.getTimeZoneOffset
import com.elvevan.android.push_lite.utils.checkPowerSaveMode
import com.squareup.moshi.JsonClass
import org.json.JSONException

/**
 * Each call reads current system state, so two calls can differ; the only exception it absorbs is
 * a JSONException from parsing pushToken. In the result, a null locale becomes an empty string,
 * osName is "Android " followed by Build.VERSION.RELEASE, and the time zone offset is divided by
 * 1000 with integer division, so 19800000 becomes 19800 and any remainder is dropped.
 */
fun buildPushDeviceInfo(
    context: Context,
    appPackagePostfix: String,
    pushToken: String,
    deviceUid: String,
    installationUid: String,
    providerUid: String,
): PushDeviceInfo {
    val packageName = CommonUtils.getPackageName(context)
    // Plain concatenation: package "com.x" with postfix ".dev" gives "com.x.dev", and an empty
    // postfix leaves the package name unchanged.
    val appPackage: String = packageName + appPackagePostfix

    // Destructures the returned value into its first three components, which fill osVersionMajor,
    // osVersionMinor and osVersionPatch in that order.
    val (majorVersion, minorVersion, microVersion) = CommonSystemInfo.getOsVersion()
    val locale = CommonUtils.getCurrentLocale(context)

    // A malformed token is logged at debug level and yields null, so the result still builds, with
    // no push addresses; other exception types reach the caller.
    val pushAddressMap = try {
        CommonUtils.pushAddressToMap(pushToken)
    } catch (e: JSONException) {
        Log.d("buildPushDeviceInfo", "pushAddressToMap exception: ", e)
        null
    }

    val pnsPushAddresses = mutableListOf<PnsPushAddressDto>()
    // A null or empty map leaves the list empty, and the list is still passed because
    // pnsPushAddresses has no default; each entry becomes one PnsPushAddressDto of key and value,
    // in the map's iteration order.
    if (!pushAddressMap.isNullOrEmpty()) {
        for ((k, v) in pushAddressMap) {
            pnsPushAddresses.add(PnsPushAddressDto(k, v))
        }
    }

    // Stored as text in the result through toString().
    val memSize = context.getAvailableMemory()
    val launcherInfo =
        CommonSystemInfo.getLauncherInfo(context)
    val sysInfo = CommonSystemInfo.getSystemServiceInfo(context)
    // The version is looked up for the package name without the postfix, not for appPackage.
    val appVersion = context.getAppVersion(packageName)
    val platform = Platform.ANDROID.int

    val deviceModelPretty = getDeviceModel()
    val deviceNamePretty = getDeviceName()

    val areNotificationsEnabled =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    // permissions is left to its default value
    return PushDeviceInfo(
        appPackage = appPackage,
        appVersion = appVersion,
        providerUid = providerUid,
        deviceUid = deviceUid,
        installationUid = installationUid,
        osName = "Android ${Build.VERSION.RELEASE}",
        locale = locale?.toString() ?: "",
        deviceModel = deviceModelPretty,
        deviceName = deviceNamePretty,
        version = "3.10.1",
        memorySize = memSize.toString(),
        apiLevel = Build.VERSION.SDK_INT,
        timeZoneUTCOffsetSecond = getTimeZoneOffset() / 1000,
        osVersionMajor = majorVersion,
        osVersionMinor = minorVersion,
        osVersionPatch = microVersion,
        areNotificationsEnabled = areNotificationsEnabled,
        isPowerSaveModeOn = checkPowerSaveMode(context),
        pnsPushAddresses = pnsPushAddresses,
        platform = platform,
        launcherName = launcherInfo.name,
        launcherVersion = launcherInfo.version,
        googlePlayVersion = sysInfo.googlePlayVersion,
        huaweiApiVersion = sysInfo.huaweiApiVersion,
        rustoreVersion = sysInfo.rustoreVersion,
    )
}

/**
 * What the server knows of this device. Its JSON form is PushDeviceInfoJsonAdapter's.
 */
@JsonClass(generateAdapter = true)
data class PushDeviceInfo(
    val appPackage: String? = null,
    val appVersion: String? = null,
    val providerUid: String? = null,
    val deviceUid: String? = null,
    val installationUid: String? = null,
    val osName: String,
    val locale: String? = null,
    val deviceModel: String? = null,
    val deviceName: String? = null,
    val version: String? = null,
    val memorySize: String? = null,
    val apiLevel: Int = 0,
    val timeZoneUTCOffsetSecond: Int = 0,
    val osVersionMajor: Int = 0,
    val osVersionMinor: Int = 0,
    val osVersionPatch: Int = 0,
    val areNotificationsEnabled: Boolean = false,
    val isPowerSaveModeOn: Boolean = false,
    val pnsPushAddresses: List<PnsPushAddressDto>,
    val permissions: List<DictEntry>? = null,
    val platform: Int? = null,
    val launcherName: String? = null,
    val launcherVersion: String? = null,
    val googlePlayVersion: String? = null,
    val huaweiApiVersion: String? = null,
    val rustoreVersion: String? = null,
)
