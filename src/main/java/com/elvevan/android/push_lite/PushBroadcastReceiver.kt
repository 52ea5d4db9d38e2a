/*
 * Receives push_lite's broadcasts and hands each one, chosen by its action string, to an abstract
 * callback that the app implements. PushController, PushMessagingService and NotificationGenerator
 * build these intents from the action and extra keys in the companion object, so a renamed key
 * must change on both sides. Extras are read back with defaults: a missing parameters bundle
 * becomes an empty Bundle, and missing strings and id lists become empty ones. Only the short
 * push's id and text stay nullable.
 */
package com.elvevan.android.push_lite

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import com.elvevan.android.push_lite.notification.entity.PushAction

/**
 * Turns push_lite's broadcasts, sent to the app's own package, into callbacks.
 */
abstract class PushBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // An action that is not listed below is ignored, and no callback runs.
        when (intent.action) {
            ACTION_SHORT_PUSH -> onShortPushReceived(
                context,
                intent.getStringExtra(EXTRA_MESSAGE_ID),
                intent.getStringExtra(EXTRA_TEXT),
                intent.getBundleExtra(EXTRA_PARAMETERS) ?: Bundle()
            )
            ACTION_DEVICE_ADDRESS_CHANGED ->
                onDeviceAddressChanged(context, intent.getStringExtra(EXTRA_DEVICE_ADDRESS).orEmpty())
            // The sender may put a null error message, and orEmpty turns it into "" before onError
            // is called.
            ACTION_ERROR -> onError(context, intent.getStringExtra(EXTRA_ERROR_CODE).orEmpty())
            // This callback gets no Context, and a missing id list arrives as an empty list.
            ACTION_MESSAGES_READ -> messagesWereRead(intent.getStringArrayListExtra(EXTRA_MESSAGE_IDS).orEmpty())
            // onHideByAction runs only when a PushAction is found under the action extra; when
            // that extra is missing, nothing is called.
            ACTION_HIDE_BY_ACTION ->
                IntentCompat.getParcelableExtra(intent, EXTRA_PUSH_ACTION, PushAction::class.java)?.let { onHideByAction(it) }
        }
    }

    abstract fun onShortPushReceived(context: Context, messageId: String?, text: String?, parameters: Bundle)

    abstract fun onDeviceAddressChanged(context: Context, newDeviceAddress: String)

    abstract fun onDeviceAddressProblems(context: Context, errorCode: String)

    abstract fun onError(context: Context, errorCode: String)

    abstract fun onStatusChanged(context: Context, newReceiverId: String)

    abstract fun messagesWereRead(messageIds: List<String>)

    abstract fun onHideByAction(pushAction: PushAction)

    companion object {
        const val ACTION_SHORT_PUSH = "com.elvevan.android.push_lite.SHORT_PUSH"
        const val ACTION_DEVICE_ADDRESS_CHANGED = "com.elvevan.android.push_lite.DEVICE_ADDRESS_CHANGED"
        const val ACTION_ERROR = "com.elvevan.android.push_lite.ERROR"
        const val ACTION_MESSAGES_READ = "com.elvevan.android.push_lite.MESSAGES_READ"
        const val ACTION_HIDE_BY_ACTION = "com.elvevan.android.push_lite.HIDE_BY_ACTION"

        const val EXTRA_MESSAGE_ID = "messageId"
        const val EXTRA_TEXT = "text"
        const val EXTRA_PARAMETERS = "parameters"
        const val EXTRA_DEVICE_ADDRESS = "deviceAddress"
        const val EXTRA_ERROR_CODE = "errorCode"
        const val EXTRA_MESSAGE_IDS = "messageIds"
        /**
         * Also the extra under which a tapped notification hands its PushAction to the app.
         */
        const val EXTRA_PUSH_ACTION = "action"
    }
}
