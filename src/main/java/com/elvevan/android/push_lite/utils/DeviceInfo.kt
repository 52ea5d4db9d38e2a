/*
 * Helpers that read the device, its power and memory state, and installed packages from the
 * Android framework.
 */
package com.elvevan.android.push_lite.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager

/**
 * Null when the package is not installed, or when it has no versionName.
 */
fun Context.getAppVersion(packageName: String): String? = try {
    packageManager.getPackageInfo(packageName, 0).versionName
} catch (e: PackageManager.NameNotFoundException) {
    null
}

/**
 * Memory available to apps now, in bytes.
 */
fun Context.getAvailableMemory(): Long {
    val memoryInfo = ActivityManager.MemoryInfo()
    (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
    return memoryInfo.availMem
}

fun getDeviceModel(): String = Build.MODEL

/**
 * Manufacturer and model joined by one space, e.g. "M" and "X1" give "M X1".
 */
fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

fun checkPowerSaveMode(context: Context): Boolean =
    (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode
