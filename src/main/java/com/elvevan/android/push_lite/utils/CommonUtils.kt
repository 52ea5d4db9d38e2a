package com.elvevan.android.push_lite.utils

import android.content.Context
import java.util.Locale
import org.json.JSONObject

object CommonUtils {

    fun getPackageName(context: Context): String = context.packageName

    fun getCurrentLocale(context: Context): Locale? = context.resources.configuration.locales[0]

    /**
     * Reads a push token stored as `{provider: token}`; throws JSONException when it is not.
     */
    fun pushAddressToMap(pushToken: String): Map<String, String> {
        val json = JSONObject(pushToken)
        return json.keys().asSequence().associateWith { json.getString(it) }
    }
}
