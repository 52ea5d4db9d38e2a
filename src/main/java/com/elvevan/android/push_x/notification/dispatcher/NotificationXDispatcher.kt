/*
 * Routes push data and user actions to the library's event handler. processRemoteMessage either
 * asks for a shown message to be hidden, when the bundle's flag reads as true, or maps the bundle
 * to a notification on an IO coroutine and delivers it on the main thread. hideByAction reports
 * the click to the server on IO, then hides the message on the main thread whatever the send
 * result was. Failures on both paths are logged and reported as handled exception events through
 * the analytics manager.
 */
package com.elvevan.android.push_x.notification.dispatcher

import android.content.Context
import android.os.Bundle
import android.os.Handler

import com.elvevan.android.push_lite.analytics.data.events.Mechanism
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.logger.Logger
import com.elvevan.android.push_lite.notification.dispatcher.NotificationDispatcher
import com.elvevan.android.push_lite.notification.entity.ActionType
import com.elvevan.android.push_lite.notification.entity.PushAction
import com.elvevan.android.push_lite.notification.mapper.BundleToNotificationMapper
import com.elvevan.android.push_lite.repo.push.arch.Result
import com.elvevan.android.push_lite.repo.push.remote.model.PushMessage
import com.elvevan.android.push_x.analytics.PushXExceptionEvent
import com.elvevan.android.push_x.network.EventSender
import com.elvevan.android.push_x.notification.event.PushXSettingsManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NotificationXDispatcher(
    private val context: Context,
    internal val pushSettingsManager: PushXSettingsManager,
    private val eventSender: EventSender,
    private val mapper: BundleToNotificationMapper,
    private val analyticsEventManager: EventManager
) : NotificationDispatcher {

    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the scope, so later
     * launches still run.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun processRemoteMessage(bundle: Bundle) {
        // Only a value equal to "true", ignoring case, gives true; a missing key (null) or any
        // other text falls to the normal display path.
        val needHide = bundle.getString(EXTRA_SHUTDOWN_NOTIFICATION).toBoolean()
        Logger.d("needHide: $needHide")
        if (needHide) {
            try {
                // A flag without an id throws here and is caught below, so it is reported and
                // logged rather than crashing the caller.
                val idToShutdown = bundle.getString(EXTRA_ID_TO_SHUTDOWN)
                    ?: throw IllegalArgumentException("Should pass hidden notification id with shutdownNotification flag")
                Logger.d("idToShutdown: $idToShutdown")
                // Posting to the main looper delivers the hide request on the main thread, the
                // same thread the display path uses.
                Handler(context.mainLooper).post {
                    pushSettingsManager.libEventHandler.onHidePushMessageByAction(idToShutdown)
                }
            } catch (e: IllegalArgumentException) {
                sendAnalytics(e, "processRemoteMessage")
                Logger.e("Not valid shutdown id: ${bundle.getString(EXTRA_ID_TO_SHUTDOWN)}")
            }
        } else {
            ioScope.launch {
                val notification = mapper.map(bundle)
                withContext(Dispatchers.Main) {
                    pushSettingsManager.libEventHandler.onNewPushMessage(notification)
                }
            }
        }
    }

    override fun hideByAction(pushAction: PushAction) {
        // The chosen ActionType's name is sent as the click event type.
        val type = when (pushAction) {
            is PushAction.ButtonAction -> ActionType.Button
            is PushAction.DeepLinkAction -> ActionType.DeepLink
        }

        ioScope.launch {
            when (val result =
                eventSender.sendClickActionEvent(pushAction.messageId, type.name, pushAction.title)) {
                is Result.Fail -> {
                    // Wraps the failure cause so it can be reported as an exception event.
                    val exception = IllegalStateException(result.cause)
                    sendAnalytics(exception, "hideByAction")
                    Logger.e(exception, "error sending event")
                }
                is Result.Success -> {}
            }
            // Runs only after the send has finished, whether it failed or succeeded, so the
            // message is hidden in both cases.
            launch(Dispatchers.Main) {
                pushSettingsManager.libEventHandler.onHidePushMessageByAction(pushAction.messageId)
            }
        }
    }

    override fun processLongPushMessage(pushMessages: List<PushMessage>) {
        // Long push messages are only logged and then dropped.
        Logger.d("Push X does not support long push messages")
    }

    /**
     * The event is marked as handled and tagged with the runtime class name and the calling
     * function's name.
     */
    private fun sendAnalytics(e: Exception, funName: String) {
        val event = PushXExceptionEvent(e)
        event.mechanism = Mechanism(
            handled = true,
            type = funName,
            meta = mapOf(
                "class" to javaClass.name,
                "function" to funName,
            )
        )
        analyticsEventManager.transferExceptionEvent(event)
    }

    companion object {
        private const val EXTRA_SHUTDOWN_NOTIFICATION = "shutdownNotification"
        private const val EXTRA_ID_TO_SHUTDOWN = "idToShutdown"

    }
}
