/*
 * Supplies the notification side with its generator and its push-data mapper, each built once per
 * component.
 */
package com.elvevan.android.push_lite.di.component

import com.elvevan.android.push_lite.notification.NotificationGenerator
import com.elvevan.android.push_lite.notification.mapper.BundleToNotificationMapper

interface PushComponent {
    fun notificationGenerator(): NotificationGenerator
    fun notificationMapper(): BundleToNotificationMapper
}
