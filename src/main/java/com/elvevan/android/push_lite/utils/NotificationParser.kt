/*
 * Turns push payload strings into notification values: button actions from a JSON array, an ARGB
 * color from a hex string, and a vibration pattern from a bracketed list. Each parser returns a
 * fallback, either an empty list or -1, instead of throwing. Some failures are reported to the
 * given EventManager through the shared sendAnalytics helper.
 */
package com.elvevan.android.push_lite.utils

import android.graphics.Color
import android.text.TextUtils
import com.elvevan.android.push_lite.analytics.data.events.ExceptionEvent
import com.elvevan.android.push_lite.analytics.data.events.Mechanism
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.logger.Logger
import com.elvevan.android.push_lite.notification.entity.PushAction
import org.json.JSONArray
import org.json.JSONException

fun parseActions(
    messageId: String,
    actions: String?,
    analyticsEventManager: EventManager
): MutableList<PushAction.ButtonAction> {
    val actionList = mutableListOf<PushAction.ButtonAction>()

    if (actions == null) {
        return actionList
    }

    // A malformed element stops the loop, but actions parsed before it stay in the returned list.
    try {
        val jsonArray = JSONArray(actions)
        val count = jsonArray.length()

        for (counter in 0 until count) {
            val jsonAction = jsonArray.getJSONObject(counter)
            val title = jsonAction.getString("title")
            val action = jsonAction.getString("action")

            actionList.add(
                PushAction.ButtonAction(
                    pushId = messageId, action = action, title = title
                )
            )
        }
    } catch (ex: JSONException) {
        sendAnalytics(ex, "parseActions", analyticsEventManager)
        Logger.e("Parsing actions failed: ${ex.message}")
    }

    return actionList
}

fun parseColor(color: String?, analyticsEventManager: EventManager): Int {
    val doesStartsWithNumberSign = color?.firstOrNull() == '#'

    if (!doesStartsWithNumberSign) {
        return -1
    }

    val colorPostfix = color!!.takeLast(color.length - 1)
    val isInvalidLength = colorPostfix.length > 6
    val isPostfixEmpty = colorPostfix.isEmpty()
    val isPostfixNotNumber = colorPostfix.toLongOrNull(16) == null

    // Only failures inside Color.parseColor are reported; for "#FFF" the checks pass with three
    // hex digits, but parseColor accepts only six or eight digits, throws, and the result is -1.
    return if (isInvalidLength || isPostfixEmpty || isPostfixNotNumber) {
        -1
    } else {
        try {
            Color.parseColor(color)
        } catch (ex: IllegalArgumentException) {
            sendAnalytics(Exception("parseColor invalid with value $color"), "parseColor", analyticsEventManager)
            -1
        }
    }
}

fun parseVibration(vibroString: String, analyticsEventManager: EventManager): List<Long> {
    val doesStartsWithBracket = vibroString.firstOrNull() == '['
    val doesEndsWithBracket = vibroString.lastOrNull() == ']'
    val isCorrectFormat = doesStartsWithBracket && doesEndsWithBracket

    return if (isCorrectFormat) {
        // For "[0, 250, 100]" the inner text splits and trims to "0", "250" and "100", giving [0,
        // 250, 100].
        val vibrationSequence =
            vibroString
                .substring(1, vibroString.length - 1)
                .splitToSequence(",")
                .map { it.trim() }

        // The sequence is lazy, so this check and the mapping below each run the split again; "[]"
        // yields one empty entry and fails here.
        val doesNotHaveErrors = vibrationSequence
            .toList()
            .all { it.isNotEmpty() && TextUtils.isDigitsOnly(it) }

        if (doesNotHaveErrors) {
            vibrationSequence
                .map { it.toLong() }
                .toList()
        } else {
            sendAnalytics(Exception("vibroString invalid with value $vibroString"), "parseVibration", analyticsEventManager)

            emptyList<Long>()
        }
    } else {
        sendAnalytics(Exception("vibroString invalid with value $vibroString"), "parseVibration", analyticsEventManager)

        emptyList<Long>()
    }
}

/**
 * Wraps the error in an ExceptionEvent marked as handled and uses the parser's function name as
 * the mechanism type.
 */
private fun sendAnalytics(exception: Exception, funName: String, analyticsEventManager: EventManager) {
    val event = ExceptionEvent(exception)
    event.mechanism = Mechanism(
        handled = true,
        type = funName,
        description = "NotificationParser exception",
        data = mapOf("class" to "class not presented", "function" to funName)
    )
    analyticsEventManager.transferExceptionEvent(event)
}
