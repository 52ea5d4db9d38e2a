/*
 * Small Context helpers: the time zone offset, looking up a string resource by name, and reading
 * the manifest meta-data bundle.
 */
package com.elvevan.android.push_lite.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.elvevan.android.push_lite.exception.MetaConfigurationException
import java.util.TimeZone

fun getTimeZoneOffset(): Int {
    // Raw offset from UTC in milliseconds, without daylight saving.
    return TimeZone.getDefault().rawOffset
}

fun Context.getStringResourceByName(resName: String?): String {
    // getIdentifier returns 0 for an unknown name, and getString(0) then throws.
    val id = resources.getIdentifier(resName, "string", packageName)
    return getString(id)
}

fun Context.getMetaData(): Bundle {
    val application: ApplicationInfo

    try {
        application = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    } catch (e: PackageManager.NameNotFoundException) {
        throw MetaConfigurationException("Meta data not found in manifest " + e.localizedMessage)
    }

    // A missing package and a manifest without meta-data both end in MetaConfigurationException.
    return application.metaData ?: throw MetaConfigurationException("Meta data not found in manifest")
}
