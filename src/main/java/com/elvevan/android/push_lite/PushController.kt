/*
 * Registers this device with the push server and sends read receipts, both on a background IO
 * scope, through the shared component's PushApi. init sends the stored token, the old device
 * address and the device info. It saves the returned key and address, and broadcasts the address
 * only when it changed. notifyMessageRead depends on that saved address. Every result reaches the
 * app as a broadcast to its own package, which PushBroadcastReceiver handles.
 */
package com.elvevan.android.push_lite

import android.content.Context
import android.content.Intent
import com.elvevan.android.push_lite.analytics.data.events.ExceptionEvent
import com.elvevan.android.push_lite.analytics.data.events.Mechanism
import com.elvevan.android.push_lite.di.DaggerInjector
import com.elvevan.android.push_lite.logger.Logger
import com.elvevan.android.push_lite.repo.push.arch.Result
import com.elvevan.android.push_lite.repo.push.remote.model.MessagesReadRequest
import com.elvevan.android.push_lite.repo.push.remote.model.common.dto.DeviceAddressWrapper
import com.elvevan.android.push_lite.repo.push.remote.model.common.dto.buildPushDeviceInfo
import com.elvevan.android.push_lite.repo.push.remote.model.register.RegisterPushDeviceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Registers this device with push_lite's server and sends read receipts. One per process.
 */
class PushController private constructor(private val context: Context) {

    /**
     * This component is shared with every other DaggerInjector caller; if this call creates it, it
     * is built without an app id.
     */
    private val component = DaggerInjector.getOrCreateLibComponent(context)

    /**
     * SupervisorJob keeps one failed request from cancelling the others on this scope.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun setLogPrefix(prefix: String) {
        Logger.prefix = prefix
    }

    /**
     * Registers the device once a push token is stored; a new address is broadcast.
     */
    fun init() {
        val store = component.preferenceStore()
        // Logger.d returns Unit, so this line logs and leaves init; PushMessagingService calls
        // init again after it stores a token.
        val pushToken = store.getPushToken() ?: return Logger.d("No push token yet")
        ioScope.launch {
            val configuration = component.configuration()
            // This is null on the first registration, so any address the server returns counts as
            // a change.
            val oldAddress = store.getDeviceAddress()
            val request = RegisterPushDeviceRequest(
                oldAddress?.let { DeviceAddressWrapper(it) },
                buildPushDeviceInfo(
                    context,
                    configuration.appPackagePostfix,
                    pushToken,
                    store.getDeviceUuid(),
                    store.getInstallationUid(),
                    configuration.ednaAppId.orEmpty(),
                )
            )
            when (val result = component.pushApi().registerDevice(request)) {
                is Result.Success -> {
                    store.setPublicKey(result.data.publicKey)
                    store.setDeviceAddress(result.data.deviceAddress)
                    // Example: if "a1" was stored and the server returns "a1", nothing is
                    // broadcast; if it returns "a2", the app hears of "a2".
                    if (result.data.deviceAddress != oldAddress) {
                        broadcast(
                            Intent(PushBroadcastReceiver.ACTION_DEVICE_ADDRESS_CHANGED)
                                .putExtra(PushBroadcastReceiver.EXTRA_DEVICE_ADDRESS, result.data.deviceAddress)
                        )
                    }
                }
                is Result.Fail -> {
                    Logger.e(result.cause, "Device registration failed")
                    // The cause's message may be null; the receiver then reports an empty error
                    // code.
                    broadcast(
                        Intent(PushBroadcastReceiver.ACTION_ERROR)
                            .putExtra(PushBroadcastReceiver.EXTRA_ERROR_CODE, result.cause.message)
                    )
                    report(result.cause, "init")
                }
            }
        }
    }

    fun notifyMessageRead(messageId: String) {
        notifyMessageRead(listOf(messageId))
    }

    /**
     * Posts the read receipt for the stored device address, then broadcasts the ids as read.
     */
    fun notifyMessageRead(messageIdList: List<String>) {
        ioScope.launch {
            // Without an address saved by a successful init, no request is made, the missing
            // address is reported, and nothing is broadcast.
            val deviceAddress = component.preferenceStore().getDeviceAddress()
                ?: return@launch report(IllegalStateException("No device address for read receipts"), "notifyMessageRead")
            // On success the ids are broadcast as an ArrayList, the type the string-list extra
            // requires; a failure is only reported.
            when (val result = component.pushApi().messagesRead(MessagesReadRequest(deviceAddress, messageIdList))) {
                is Result.Success -> broadcast(
                    Intent(PushBroadcastReceiver.ACTION_MESSAGES_READ)
                        .putStringArrayListExtra(PushBroadcastReceiver.EXTRA_MESSAGE_IDS, ArrayList(messageIdList))
                )
                is Result.Fail -> report(result.cause, "notifyMessageRead")
            }
        }
    }

    private fun broadcast(intent: Intent) {
        context.sendBroadcast(intent.setPackage(context.packageName))
    }

    private fun report(cause: Throwable, funName: String) {
        // The event is marked as handled, and the calling function's name is used as the mechanism
        // type and placed in its data.
        val event = ExceptionEvent(cause).apply {
            mechanism = Mechanism(
                handled = true,
                type = funName,
                data = mapOf("class" to PushController::class.java.name, "function" to funName)
            )
        }
        component.eventManager().transferExceptionEvent(event)
    }

    companion object {
        @Volatile
        private var instance: PushController? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check stops two threads from each building one. Only the application context
         * is kept.
         */
        fun getInstance(context: Context): PushController = instance ?: synchronized(this) {
            instance ?: PushController(context.applicationContext).also { instance = it }
        }
    }
}
