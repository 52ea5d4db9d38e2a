/*
 * Forwards a device address change to a notifier that is resolved once, from the injection
 * component for the given context, when the handler is built.
 */
package com.elvevan.android.push_x.notification.event

import android.content.Context
import com.elvevan.android.push_lite.event.EventHandler
import com.elvevan.android.push_x.di.DaggerXInjector
import com.elvevan.android.push_x.notification.creator.DeviceAddressChangedNotifier

open class PushXEventHandler(context: Context) : EventHandler(context) {

    /**
     * The component must be available when the handler is constructed, because the notifier is
     * taken here rather than on each call.
     */
    private val addressChangedNotifier: DeviceAddressChangedNotifier = DaggerXInjector.getOrCreatePushXComponent(context)
        .deviceAddressChangedNotifier()

    /**
     * Open so that subclasses can add their own handling for address changes.
     */
    open fun onDeviceAddressChanged(newDeviceAddress: String, deviceUid: String) {
        addressChangedNotifier.notify(newDeviceAddress)
    }
}
