/*
 * Receives push library callbacks and routes them into app services. onReceive first fills the
 * injected fields from the shared component and then hands the intent to the base receiver, which
 * invokes the overrides. Flagged short pushes go to the dispatcher. An address change is reported
 * to the event handler together with the stored device uid, and it then triggers device
 * registration. Hide actions go to the dispatcher, and errors are logged.
 */
package com.elvevan.android.push_x.notification.receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elvevan.android.push_lite.PushBroadcastReceiver
import com.elvevan.android.push_lite.logger.Logger
import com.elvevan.android.push_lite.notification.entity.PushAction
import com.elvevan.android.push_x.auth.AuthController
import com.elvevan.android.push_x.di.DaggerXInjector
import com.elvevan.android.push_x.local.PreferenceXStore
import com.elvevan.android.push_x.notification.dispatcher.NotificationXDispatcher
import com.elvevan.android.push_x.notification.event.PushXSettingsManager
import javax.inject.Inject

class CustomPushBroadcastReceiver : PushBroadcastReceiver() {

    @Inject
    internal lateinit var notificationDispatcher: NotificationXDispatcher

    @Inject
    internal lateinit var authController: AuthController

    @Inject
    internal lateinit var preferenceXStore: PreferenceXStore

    @Inject
    lateinit var pushSettingsManager: PushXSettingsManager

    override fun onReceive(context: Context, intent: Intent) {
        // This must run before super.onReceive, because the callbacks dispatched there read
        // lateinit fields that would otherwise throw.
        DaggerXInjector.getOrCreatePushXComponent(context).inject(this)
        super.onReceive(context, intent)
    }

    override fun onShortPushReceived(
        context: Context,
        messageId: String?,
        text: String?,
        parameters: Bundle
    ) {
        // Only the presence of the onlyPush key is checked, not its value. A short push without
        // that key is ignored here.
        if (parameters.containsKey("onlyPush")) {
            notificationDispatcher.processRemoteMessage(parameters)
        }
    }

    override fun onDeviceAddressChanged(context: Context, newDeviceAddress: String) {
        // The event handler is reached through the injected settings manager rather than being
        // injected directly.
        pushSettingsManager.eventXHandler.onDeviceAddressChanged(
            newDeviceAddress,
            preferenceXStore.deviceUid
        )
        // Registration runs after the handler has been told about the new address.
        authController.registerDevice()
    }

    override fun onDeviceAddressProblems(context: Context, errorCode: String) {

    }

    override fun onError(context: Context, errorCode: String) {
        Logger.e("CustomPushBroadcastReceiver", errorCode)
    }

    override fun onStatusChanged(context: Context, newReceiverId: String) {

    }

    override fun messagesWereRead(messageIds: List<String>) {
        Logger.d("messageIds = $messageIds")
    }

    override fun onHideByAction(pushAction: PushAction) {
        notificationDispatcher.hideByAction(pushAction)
    }
}
