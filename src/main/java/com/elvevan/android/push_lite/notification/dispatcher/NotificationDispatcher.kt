/*
 * Entry points for push data that arrives as a Bundle, for hiding a notification after an action,
 * and for long push messages.
 */
package com.elvevan.android.push_lite.notification.dispatcher

import android.os.Bundle
import com.elvevan.android.push_lite.notification.entity.PushAction
import com.elvevan.android.push_lite.repo.push.remote.model.PushMessage

interface NotificationDispatcher {
    fun processRemoteMessage(bundle: Bundle)
    fun hideByAction(pushAction: PushAction)
    fun processLongPushMessage(pushMessages: List<PushMessage>)
}
