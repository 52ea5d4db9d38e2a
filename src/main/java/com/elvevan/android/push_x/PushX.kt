/*
 * Static entry point for the push X client, callable from Java through @JvmStatic. initialize
 * builds or reuses the DI component and registers the device again when a device address is
 * already stored. It then sets the log prefix and starts the shared PushController. The other
 * calls reach the component through DaggerXInjector.libXComponent and do nothing while it is null,
 * so initialize must run first. notifyMessageRead goes to PushController directly instead.
 */
package com.elvevan.android.push_x

import android.accounts.AuthenticatorException
import android.content.Context
import com.elvevan.android.push_lite.PushController
import com.elvevan.android.push_x.auth.LoginDataModel
import com.elvevan.android.push_x.auth.SubscriberIdType
import com.elvevan.android.push_x.di.DaggerXInjector
import com.elvevan.android.push_x.notification.event.PushXEventHandler
import kotlin.jvm.JvmStatic
import kotlin.jvm.Throws

class PushX private constructor() {

    companion object {

        private const val LOG_PREFIX = "EDNA_PUSH_X"

        /**
         * Initialize lib X client
         */
        @JvmStatic
        @JvmName("initialize")
        fun initialize(context: Context) {
            val component = DaggerXInjector.getOrCreateLibXComponent(context = context)

            // registerDevice runs only when the preference store already holds a device address.
            val deviceAddress = component.preferenceXStore().deviceAddress

            if (deviceAddress != null) {
                component.authController().registerDevice()
            }

            PushController.getInstance(context = context).also {
                it.setLogPrefix(LOG_PREFIX)
                it.init()
            }
        }

        /**
         * Initialize lib X client with the given edna app ID
         */
        @JvmStatic
        @JvmName("initialize")
        fun initialize(context: Context, ednaAppId: String) {
            // Same flow as the overload above, with ednaAppId passed to the component factory.
            val component = DaggerXInjector.getOrCreateLibXComponent(context = context, ednaAppId = ednaAppId)

            val deviceAddress = component.preferenceXStore().deviceAddress

            if (deviceAddress != null) {
                component.authController().registerDevice()
            }

            PushController.getInstance(context = context).also {
                it.setLogPrefix(LOG_PREFIX)
                it.init()
            }
        }

        /**
         * Set event handler for push message callbacks
         *
         * @param eventHandler [PushXEventHandler]
         */
        @JvmStatic
        @JvmName("addEventHandler")
        fun addEventHandler(eventHandler: PushXEventHandler) {
            // Assigns the handler; when no component exists yet, the handler is silently dropped.
            DaggerXInjector.libXComponent?.settingsXManager()?.eventXHandler = eventHandler
        }

        /**
         * Get new instance for [PushX] to init it using [PushXInitializer]
         */
        @JvmStatic
        @JvmName("getNewInstance")
        fun getNewInstance(): PushX {
            return PushX()
        }

        @JvmStatic
        @JvmName("login")
        fun login(subscriberId: String, subscriberIdType: SubscriberIdType) {
            val loginDataModel = LoginDataModel(subscriberId = subscriberId, subscriberIdType = subscriberIdType)
            // Registers the device with the subscriber's login data; nothing happens when no
            // component exists.
            DaggerXInjector.libXComponent?.authController()?.registerDevice(loginDataModel = loginDataModel)
        }

        @Throws(AuthenticatorException::class)
        @JvmStatic
        @JvmName("logout")
        fun logout() {
            DaggerXInjector.libXComponent?.authController()?.setDeviceStatus()
        }

        @JvmStatic
        @JvmName("notifyMessageRead")
        fun notifyMessageRead(messageId: String, context: Context) {
            // Uses the PushController instance for this context rather than the DI component, so
            // it does not depend on libXComponent.
            PushController.getInstance(context = context).notifyMessageRead(messageId = messageId)
        }

        @JvmStatic
        @JvmName("notifyMessageRead")
        fun notifyMessageRead(messageIdList: List<String>, context: Context) {
            PushController.getInstance(context = context).notifyMessageRead(messageIdList = messageIdList)
        }
    }
}
