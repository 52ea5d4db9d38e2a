/*
 * Declares the PushXScope component that adds notification and handler modules on top of
 * LibXComponent and PushComponent. DaggerXInjector builds it only after LibXComponent exists.
 */
package com.elvevan.android.push_x.di.component

import com.elvevan.android.push_lite.di.component.PushComponent
import com.elvevan.android.push_x.di.module.HandlerXModule
import com.elvevan.android.push_x.di.module.NotificationXModule
import com.elvevan.android.push_x.di.scope.PushXScope
import com.elvevan.android.push_x.notification.creator.DeviceAddressChangedNotifier
import com.elvevan.android.push_x.notification.dispatcher.NotificationXDispatcher
import com.elvevan.android.push_x.notification.event.PushXEventHandler
import com.elvevan.android.push_x.notification.event.PushXSettingsManager
import com.elvevan.android.push_x.notification.receiver.CustomPushBroadcastReceiver
import dagger.Component

@PushXScope
@Component(
        modules = [NotificationXModule::class, HandlerXModule::class],
        dependencies = [LibXComponent::class, PushComponent::class]
)
internal interface PushXComponent {
    /**
     * Android instantiates broadcast receivers itself, so their fields are filled through this
     * method, not through constructor injection.
     */
    fun inject(broadcastReceiver: CustomPushBroadcastReceiver)
    fun pushXEventHandler(): PushXEventHandler
    fun provideNotificationDispatcher(): NotificationXDispatcher
    fun deviceAddressChangedNotifier(): DeviceAddressChangedNotifier
    /**
     * LibXComponent also provides PushXSettingsManager, but injecting it here fills its fields
     * from this wider graph, including the push-side bindings.
     */
    fun inject(manager: PushXSettingsManager)
}
