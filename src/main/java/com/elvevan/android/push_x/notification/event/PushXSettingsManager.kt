/*
 * Supplies the push library with its event handler. The handler is injected from the shared
 * component during construction and is then returned as it is.
 */
package com.elvevan.android.push_x.notification.event

import android.content.Context
import com.elvevan.android.push_lite.event.SettingsManager
import com.elvevan.android.push_x.di.DaggerXInjector
import javax.inject.Inject

class PushXSettingsManager(context: Context) : SettingsManager {

    /**
     * Injection runs in init, so eventXHandler is set before any caller can reach it. Without this
     * step, reading the lateinit field would throw.
     */
    init {
        DaggerXInjector.getOrCreatePushXComponent(context).inject(this)
    }

    @Inject
    lateinit var eventXHandler: PushXEventHandler

    /**
     * The narrowed return type lets callers use PushXEventHandler without a cast.
     */
    override fun getLibEventHandler(): PushXEventHandler {
        return eventXHandler
    }
}
