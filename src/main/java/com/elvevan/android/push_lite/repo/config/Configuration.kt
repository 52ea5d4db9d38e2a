package com.elvevan.android.push_lite.repo.config

import android.content.Context
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.exception.MetaConfigurationException
import com.elvevan.android.push_lite.utils.getMetaData

/**
 * Where the server is and under which app package this device registers.
 */
open class Configuration(
    private val context: Context,
    eventManager: EventManager,
    val ednaAppId: String?
) {

    open fun getServerPrefix(): String = "pushserver"

    /**
     * Appended to the package name; "" without an app id.
     */
    val appPackagePostfix: String = ednaAppId?.let { "_$it" } ?: ""

    /**
     * The `<prefix>_url` meta-data of the app's manifest, or null when it has none.
     */
    val serverUrl: String?
        get() = try {
            context.getMetaData().getString("${getServerPrefix()}_url")
        } catch (e: MetaConfigurationException) {
            null
        }
}
