package com.elvevan.android.push_lite.repo.push.arch

import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns an error answer into the cause of a Result.Fail: the body's "message" field, or the body
 * itself when it is not JSON.
 */
object MainErrorParser {

    fun parse(code: Int, errorBody: ResponseBody?): Throwable {
        val text = errorBody?.string().orEmpty()
        val message = try {
            JSONObject(text).optString("message", text)
        } catch (e: JSONException) {
            text
        }
        return IllegalStateException("HTTP $code: $message")
    }
}
