/*
 * Reuses the base Configuration unchanged except for the server prefix, which is fixed to
 * "pushxserver".
 */
package com.elvevan.android.push_x.config

import android.content.Context
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.repo.config.Configuration

class LocalXConfiguration(context: Context, eventManager: EventManager, ednaAppId: String?) : Configuration(context, eventManager, ednaAppId) {

    override fun getServerPrefix(): String {
        return "pushxserver"
    }
}
