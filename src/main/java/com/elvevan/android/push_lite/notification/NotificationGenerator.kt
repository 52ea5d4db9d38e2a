/*
 * Builds and posts notifications for PushNotification values on a background IO scope, and cancels
 * them. Each notification is tagged with its message id under one fixed id, so a later push with
 * the same id replaces it and cancel removes it. Tapping the body opens the app's launch activity
 * with a DeepLinkAction attached. Each button sends a hide broadcast, scoped to the package, that
 * carries its ButtonAction.
 */
package com.elvevan.android.push_lite.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.webkit.URLUtil
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import com.elvevan.android.push_lite.PushBroadcastReceiver
import com.elvevan.android.push_lite.image.ImageDownloaderRepo
import com.elvevan.android.push_lite.notification.entity.PushAction
import com.elvevan.android.push_lite.notification.entity.PushNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Shows pushes as notifications, one per message id, and hides them again.
 */
class NotificationGenerator(
    private val context: Context,
    private val imageDownloader: ImageDownloaderRepo
) {
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * An icon given as URL is loaded first, so pushes are shown off the main thread.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun show(notification: PushNotification) {
        ioScope.launch {
            // This runs on every show; creating a channel whose id already exists does not add a
            // second channel.
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            )
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(notification.title)
                .setContentText(notification.text)
                .setColor(notification.accentColorInt)
                .setAutoCancel(true)
                .setContentIntent(openAppIntent(notification))
            setSmallIcon(builder, notification.smallIconResId)
            if (notification.vibration.isNotEmpty()) {
                builder.setVibrate(notification.vibration.toLongArray())
            }
            // Buttons get no icon, and the index gives each button its own pending intent.
            notification.actions.forEachIndexed { index, action ->
                builder.addAction(0, action.title, buttonIntent(action, index))
            }
            // The message id as tag plus the fixed id identify the notification, and cancel uses
            // the same pair.
            notificationManager.notify(notification.messageId, NOTIFICATION_ID, builder.build())
        }
    }

    fun cancel(messageId: String) {
        notificationManager.cancel(messageId, NOTIFICATION_ID)
    }

    /**
     * Uses the given channel, not the push channel; on Android 8 and later that channel must
     * already exist for the notification to appear.
     */
    fun buildDeviceAddressNotification(channelId: String, deviceAddress: String): Notification =
        NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle("Device address")
            .setContentText(deviceAddress)
            .build()

    /**
     * A drawable of the app by name, or the image at a URL; the app's icon otherwise.
     */
    private fun setSmallIcon(builder: NotificationCompat.Builder, icon: String?) {
        // Only http or https icons are downloaded, which blocks this IO thread; a failed download
        // gives null and falls through to the lookup by name.
        val bitmap = icon?.takeIf { URLUtil.isNetworkUrl(it) }?.let { imageDownloader.loadBitmap(it) }
        if (bitmap != null) {
            builder.setSmallIcon(IconCompat.createWithBitmap(bitmap))
        } else {
            val resId = context.resources.getIdentifier(icon, "drawable", context.packageName)
            // getIdentifier returns 0 when no drawable has that name, and the app's icon is used
            // then.
            builder.setSmallIcon(if (resId != 0) resId else context.applicationInfo.icon)
        }
    }

    private fun openAppIntent(notification: PushNotification): PendingIntent? {
        // This is null when the app has no launch activity, and the notification then has no
        // content intent.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        intent.putExtra(
            PushBroadcastReceiver.EXTRA_PUSH_ACTION,
            PushAction.DeepLinkAction(notification.messageId, notification.deeplink, notification.title)
        )
        // The request code comes from the message id's hash, which keeps different messages apart;
        // with a shared code, FLAG_UPDATE_CURRENT would overwrite one message's extras with
        // another's.
        return PendingIntent.getActivity(context, notification.messageId.hashCode(), intent, PENDING_INTENT_FLAGS)
    }

    private fun buttonIntent(action: PushAction.ButtonAction, index: Int): PendingIntent {
        val intent = Intent(PushBroadcastReceiver.ACTION_HIDE_BY_ACTION)
            .setPackage(context.packageName)
            .putExtra(PushBroadcastReceiver.EXTRA_PUSH_ACTION, action)
        // Example: message "m1" with two buttons uses the hashes of "m10" and "m11" as request
        // codes, so each button keeps its own action.
        return PendingIntent.getBroadcast(context, "${action.messageId}$index".hashCode(), intent, PENDING_INTENT_FLAGS)
    }

    private companion object {
        const val CHANNEL_ID = "push_channel_id"
        const val CHANNEL_NAME = "Push channel"
        const val NOTIFICATION_ID = 1
        const val PENDING_INTENT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
}
