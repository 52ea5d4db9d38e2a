/*
 * Wires notification handling. NotificationXDispatcher receives the settings manager, the
 * EventSender, a Bundle-to-notification mapper and analytics, while DeviceAddressChangedNotifier
 * gets a NotificationGenerator. Neither provider is scoped, so each request builds a new instance.
 */
package com.elvevan.android.push_x.di.module

import android.content.Context
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.notification.NotificationGenerator
import com.elvevan.android.push_lite.notification.mapper.BundleToNotificationMapper
import com.elvevan.android.push_x.network.EventSender
import com.elvevan.android.push_x.notification.creator.DeviceAddressChangedNotifier
import com.elvevan.android.push_x.notification.dispatcher.NotificationXDispatcher
import com.elvevan.android.push_x.notification.event.PushXSettingsManager
import dagger.Module
import dagger.Provides

@Module
internal class NotificationXModule {

    /**
     * The mapper, EventManager and Context are not provided in this module, so the component must
     * bind them elsewhere.
     */
    @Provides
    fun provideNotificationXDispatcher(
        context: Context,
        pushXSettingsManager: PushXSettingsManager,
        eventSender: EventSender,
        mapper: BundleToNotificationMapper,
        analyticsEventManager: EventManager,
    ): NotificationXDispatcher {
        return NotificationXDispatcher(context, pushXSettingsManager, eventSender, mapper, analyticsEventManager)
    }

    @Provides
    fun provideDeviceAddressChangedNotifier(context: Context, notificationGenerator: NotificationGenerator): DeviceAddressChangedNotifier {
        return DeviceAddressChangedNotifier(context, notificationGenerator)
    }
}
