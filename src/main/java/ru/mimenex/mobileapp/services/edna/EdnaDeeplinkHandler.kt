/*
 * Delivers the action string of a push notification, read from an Intent's extras, to React Native
 * as a new-intent event. Activity creation and later intents both go through intentHandle. If no
 * React context exists yet, the link is stored in a pending field. A context listener, registered
 * once, then waits until the JavaScript listener reports ready and replays that link. All state
 * lives in the companion object, so it is shared by every activity instance.
 */
package ru.mimenex.mobileapp.services.edna

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import com.elvevan.android.push_lite.notification.entity.PushAction
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import ru.mimenex.mobileapp.utils.ListenerRNContextReady

class EdnaDeeplinkHandler {
    companion object {
        /**
         * Bundle key under which the PushAction parcelable is read.
         */
        val PUSH_ACTION_KEY = "action"
        /**
         * Set when a link arrives before a React context exists; cleared only after an emitter has
         * received it.
         */
        private var pendingDeeplink: String? = null
        /**
         * The React context listener is added once, however often the activity is recreated.
         */
        private var isRnInitSubscribed = false

        /**
         * Subscribing first means a link this intent stores as pending is replayed once the
         * context initializes.
         */
        fun handleOnCreateDeeplink(rn: ReactNativeHost?, incomingIntent: Intent) {
            subscribeRnInit(rn)
            intentHandle(incomingIntent, rn)
        }

        fun handleOnNewIntentDeeplink(rn: ReactNativeHost?, incomingIntent: Intent) {
            intentHandle(incomingIntent, rn)
        }

        private fun subscribeRnInit(rn: ReactNativeHost?) {
            if (isRnInitSubscribed) return
            isRnInitSubscribed = true

            rn?.getReactInstanceManager()?.addReactInstanceEventListener(object :
                ReactInstanceEventListener {
                override fun onReactContextInitialized(context: ReactContext) {
                    pendingDeeplink?.let {
                        checkListenerReadiness(it, rn)
                    }
                }
            })
        }

        private fun intentHandle(intent: Intent, rn: ReactNativeHost?) {
            intent.extras?.let { bundle ->
                val pushAction: PushAction? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(PUSH_ACTION_KEY, PushAction::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable(PUSH_ACTION_KEY)
                }

                // With no PushAction or no host, the intent is ignored and nothing becomes
                // pending.
                pushAction?.let { action ->
                    rn?.let { handleDeeplink(action.action, it) }
                }
            }
        }

        /**
         * Hands ListenerRNContextReady a readiness check on EdnaPushModule.isListenerReady, a
         * delivery callback and a timeout callback; on timeout only a log is written and the link
         * stays pending.
         */
        fun checkListenerReadiness(deepLink: String, rn: ReactNativeHost) {
            ListenerRNContextReady(
                10000,
                500,
                { EdnaPushModule.isListenerReady },
                {
                    Log.d("EDNA_T", "Listener is ready, handling pending deeplink")
                    handleDeeplink(deepLink, rn)
                },
                {
                    Log.d("EDNA_T", "Timeout reached, listener is not ready")
                }
            ).start()
        }

        fun handleDeeplink(deepLink: String?, rn: ReactNativeHost) {
            if (deepLink == null) return

            try {
                Log.d("EDNA_T", "Handling pending deeplink: $deepLink")
                val uri = Uri.parse(deepLink)
                val reactApplicationContext = rn.reactInstanceManager.currentReactContext

                if (reactApplicationContext != null) {
                    // If the module lookup returns null, nothing is emitted and pendingDeeplink
                    // keeps its value.
                    reactApplicationContext.getNativeModule(DeviceEventManagerModule::class.java)?.let { emitter ->
                        emitter.emitNewIntentReceived(uri)
                        pendingDeeplink = null
                    }
                } else {
                    pendingDeeplink = deepLink
                }
            } catch (e: Exception) {
                e.message?.let { Log.e("EDNA_T", it) }
            }
        }
    }
}
