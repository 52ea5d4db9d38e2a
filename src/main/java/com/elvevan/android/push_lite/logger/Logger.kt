/*
 * Writes logs under one shared tag and formats the message only when arguments are passed.
 */
package com.elvevan.android.push_lite.logger

import android.util.Log

object Logger {

    /**
     * The log tag; PushController.setLogPrefix sets it.
     */
    @Volatile
    var prefix: String = "EDNA_PUSH_LITE"

    fun d(msg: String, vararg args: Any?) {
        Log.d(prefix, format(msg, args))
    }

    fun e(msg: String, vararg args: Any?) {
        Log.e(prefix, format(msg, args))
    }

    fun e(t: Throwable, msg: String) {
        Log.e(prefix, msg, t)
    }

    /**
     * Example: d("%d items", 3) logs "3 items", while a message with no arguments is logged
     * exactly as given.
     */
    private fun format(msg: String, args: Array<out Any?>): String =
        if (args.isEmpty()) msg else String.format(msg, *args)
}
