/*
 * Bridges Firebase Cloud Messaging into push_lite. A new token is stored under the FCM provider
 * and starts device registration. Each incoming data message is re-sent as a short-push broadcast
 * to the app's own package.
 */
package com.elvevan.android.push_lite

import android.content.Intent
import android.os.Bundle
import com.elvevan.android.push_lite.di.DaggerInjector
import com.elvevan.android.push_lite.notification.mapper.BundleToNotificationMapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Takes the FCM token and pushes: the token registers the device, a push goes to the app's
 * receiver as a short push.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        // The token is stored first because init returns early while no token is stored.
        DaggerInjector.getOrCreateLibComponent(applicationContext).preferenceStore().setPushToken(PROVIDER, token)
        PushController.getInstance(applicationContext).init()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val parameters = Bundle()
        // Every data entry is copied as a string, so parameters also hold the id and text; a
        // message without those keys gives null extras.
        message.data.forEach { (key, value) -> parameters.putString(key, value) }
        sendBroadcast(
            Intent(PushBroadcastReceiver.ACTION_SHORT_PUSH)
                .setPackage(packageName)
                .putExtra(PushBroadcastReceiver.EXTRA_MESSAGE_ID, message.data[BundleToNotificationMapper.MESSAGE_ID])
                .putExtra(PushBroadcastReceiver.EXTRA_TEXT, message.data[BundleToNotificationMapper.TEXT])
                .putExtra(PushBroadcastReceiver.EXTRA_PARAMETERS, parameters)
        )
    }

    private companion object {
        const val PROVIDER = "FCM"
    }
}
