package com.elvevan.android.push_lite.event

import android.content.Context
import com.elvevan.android.push_lite.di.DaggerInjector
import com.elvevan.android.push_lite.notification.entity.PushNotification

/**
 * What happens to pushes; apps extend it to change a push before it is shown.
 */
open class EventHandler(context: Context) {

    private val notificationGenerator = DaggerInjector.getOrCreatePushComponent(context).notificationGenerator()

    open fun onNewPushMessage(message: PushNotification) {
        notificationGenerator.show(message)
    }

    open fun onHidePushMessageByAction(messageId: String) {
        notificationGenerator.cancel(messageId)
    }
}
