/*
 * Collects device facts: the OS release as three numbers, the default home app with its version,
 * and the versions of three store service packages, each null when that package is not installed.
 */
package com.elvevan.android.push_lite.repo.push.remote.model.common

import android.content.Context
import android.content.Intent
import android.os.Build
import com.elvevan.android.push_lite.utils.getAppVersion

/**
 * What the device runs: OS version, launcher, and the store services installed.
 */
object CommonSystemInfo {

    data class LauncherInfo(val name: String?, val version: String?)

    data class SystemServiceInfo(
        val googlePlayVersion: String?,
        val huaweiApiVersion: String?,
        val rustoreVersion: String?
    )

    /**
     * Major, minor and patch of the OS release; a missing part is 0.
     */
    fun getOsVersion(): Triple<Int, Int, Int> {
        /**
         * Non-numeric or missing parts become 0: "14" gives (14, 0, 0), "8.1.0" gives (8, 1, 0),
         * and an empty release gives (0, 0, 0).
         */
        val parts = Build.VERSION.RELEASE.orEmpty().split(".").map { it.toIntOrNull() ?: 0 }
        return Triple(parts.getOrElse(0) { 0 }, parts.getOrElse(1) { 0 }, parts.getOrElse(2) { 0 })
    }

    fun getLauncherInfo(context: Context): LauncherInfo {
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        // Null when nothing resolves the home intent; the version is then null too.
        val name = context.packageManager.resolveActivity(home, 0)?.activityInfo?.packageName
        return LauncherInfo(name, name?.let { context.getAppVersion(it) })
    }

    fun getSystemServiceInfo(context: Context) = SystemServiceInfo(
        googlePlayVersion = context.getAppVersion("com.google.android.gms"),
        huaweiApiVersion = context.getAppVersion("com.huawei.hwid"),
        rustoreVersion = context.getAppVersion("ru.vk.store"),
    )
}
