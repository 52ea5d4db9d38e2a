/*
 * Posts one notification announcing a new device address, whose content comes from the injected
 * generator, on a fixed channel. The notification manager is looked up once at construction. Each
 * notify call first registers the channel and then posts under a fixed id, so a newer address
 * replaces the earlier notification instead of adding another.
 */
package com.elvevan.android.push_x.notification.creator

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import com.elvevan.android.push_lite.notification.NotificationGenerator

internal class DeviceAddressChangedNotifier(
    appContext: Context,
    private val notifyGenerator: NotificationGenerator
) {
    private val notificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun notify(newDeviceAddress: String) {
        // The channel must exist before posting on Android 8.0+ or nothing is shown; re-creating
        // an existing channel id is accepted, so doing it on every call is allowed.
        notificationManager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
        )
        notificationManager.notify(
            NOTIFICATION_ID,
            notifyGenerator.buildDeviceAddressNotification(CHANNEL_ID, newDeviceAddress)
        )
    }

    companion object {
        /**
         * A constant id means each post overwrites the previous address notification.
         */
        private const val NOTIFICATION_ID = 0
        private const val CHANNEL_ID = "registration_channel_id"
        private const val CHANNEL_NAME = "Registration channel"
    }
}
