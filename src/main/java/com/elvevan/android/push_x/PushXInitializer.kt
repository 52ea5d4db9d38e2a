/*
 * androidx.startup hook that runs PushX.initialize when the app starts and returns a fresh, empty
 * PushX as the initializer's result; its dependency list makes WorkManager start first.
 */
package com.elvevan.android.push_x

import android.content.Context
import androidx.startup.Initializer
import androidx.work.WorkManagerInitializer

/**
 * Initializes lib X client on app startup, after WorkManager
 */
@Suppress("unused")
class PushXInitializer : Initializer<PushX> {
    override fun create(context: Context): PushX {
        PushX.initialize(context = context)
        return PushX.getNewInstance()
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf(WorkManagerInitializer::class.java)
}
