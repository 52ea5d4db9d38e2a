/*
 * Maps a push's string data, read under the key constants below, into a PushNotification. The
 * event manager is passed to the action, color and vibration parsers.
 */
package com.elvevan.android.push_lite.notification.mapper

import android.os.Bundle
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.notification.entity.PushNotification
import com.elvevan.android.push_lite.utils.parseActions
import com.elvevan.android.push_lite.utils.parseColor
import com.elvevan.android.push_lite.utils.parseVibration

/**
 * Reads a push's data, as the messaging service hands it on, into a PushNotification.
 */
class BundleToNotificationMapper(private val analyticsEventManager: EventManager) {

    fun map(bundle: Bundle): PushNotification {
        // A missing id becomes an empty string, and that same id is passed to the action parser
        // for the buttons.
        val messageId = bundle.getString(MESSAGE_ID).orEmpty()
        // A missing vibration key gives an empty list, and smallIconResId keeps its null default.
        return PushNotification(
            messageId = messageId,
            title = bundle.getString(TITLE),
            text = bundle.getString(TEXT),
            deeplink = bundle.getString(DEEPLINK),
            actions = parseActions(messageId, bundle.getString(ACTIONS), analyticsEventManager),
            accentColorInt = parseColor(bundle.getString(COLOR), analyticsEventManager),
            vibration = bundle.getString(VIBRATION)?.let { parseVibration(it, analyticsEventManager) }.orEmpty(),
            thumbnailIconUrl = bundle.getString(THUMBNAIL_ICON_URL),
        )
    }

    companion object {
        /**
         * PushMessagingService also reads MESSAGE_ID and TEXT to fill the short-push broadcast.
         */
        const val MESSAGE_ID = "messageId"
        const val TITLE = "title"
        const val TEXT = "text"
        const val DEEPLINK = "deeplink"
        const val ACTIONS = "actions"
        const val COLOR = "color"
        const val VIBRATION = "vibration"
        const val THUMBNAIL_ICON_URL = "thumbnailIconUrl"
    }
}
