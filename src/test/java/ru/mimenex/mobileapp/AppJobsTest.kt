/*
 * Tests of how push events reach JavaScript through EdnaPushModule. The stub React context keeps
 * what is emitted to JS, and these tests read it instead of running a bundle. A tapped push's link
 * is held until JS calls notifyListenerReady, and it is dropped after a timeout if JS never does.
 * Device data is read through a promise and pushed on address changes.
 */
package ru.mimenex.mobileapp

import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import com.elvevan.android.push_lite.di.DaggerInjector
import com.elvevan.android.push_x.di.DaggerXInjector
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.mimenex.mobileapp.services.edna.EdnaStoreService
import testsupport.ServerTest
import testsupport.logged
import testsupport.newToken
import testsupport.pointAt
import testsupport.pushArrives
import testsupport.settle
import testsupport.waitUntil

/** A push with [link] arrives and is shown; what tapping its body starts. */
private fun ServerTest.tappedPush(link: String): Intent {
    // The link doubles as message id, so each link gets its own notification tag.
    pushArrives("onlyPush" to "true", "messageId" to link, "deeplink" to link)
    val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    waitUntil { notifications.getNotification(link, 1) != null }
    // The saved intent of the body's PendingIntent is what a tap would launch, so it serves as the
    // activity's start intent.
    return shadowOf(notifications.getNotification(link, 1).contentIntent).savedIntent
}

/**
 * Non-null only after an activity has set up the React root view.
 */
private fun ServerTest.reactContext(): ReactContext =
    (app as MainApplication).reactNativeHost.reactInstanceManager.currentReactContext!!

/** What JS has received, as (event name, data). */
private fun ServerTest.jsEvents() = reactContext().emittedEvents.map { it.key to (it.value as WritableMap).toHashMap() }

class DeeplinkTest : ServerTest() {
    @Test
    fun tappedPushLinksReachJsOnceItListensAndOnNewIntent() {
        val activity: ActivityController<MainActivity> =
            Robolectric.buildActivity(MainActivity::class.java, tappedPush("mimenex://first")).setup()
        // 1.2 s pass with JS not yet listening, and no link may be emitted in that time.
        settle(1_200)
        assertTrue(jsEvents().isEmpty())

        // Called as JS would call it; the held link then goes out once as a "url" event.
        reactContext().callNativeMethod("EdnaPushModule", "notifyListenerReady")
        waitUntil { jsEvents().isNotEmpty() }
        assertEquals(listOf("url" to hashMapOf<String, Any>("url" to "mimenex://first")), jsEvents())

        // A link from a new intent is emitted with no wait, and it is the last event.
        activity.newIntent(tappedPush("mimenex://second"))
        assertEquals("url" to hashMapOf<String, Any>("url" to "mimenex://second"), jsEvents().last())
    }
}

class DeeplinkTimeoutTest : ServerTest() {
    @Test
    fun linkIsNotEmittedWhenJsNeverListens() {
        Robolectric.buildActivity(MainActivity::class.java, tappedPush("mimenex://first")).setup()

        // The wait is longer than the default 10 s, to let the module's timeout fire and be
        // logged.
        waitUntil(12_000) { logged("EDNA_T", "Timeout reached, listener is not ready") }
        assertTrue(jsEvents().isEmpty())
    }
}

class DeviceDataTest : ServerTest() {
    @Test
    fun deviceDataIsStoredForJsAndEmittedWhileReactRuns() {
        pointAt(server)
        newToken("fcm-token") // before any activity: no React context yet
        waitUntil { DaggerInjector.getOrCreateLibComponent(app).preferenceStore().getDeviceAddress() != null }
        val address = server.devices.keys.single()
        val uid = DaggerInjector.getOrCreateLibComponent(app).preferenceStore().getDeviceUuid()
        // deviceName is manufacturer and model joined by a space; appPackage is the package name
        // with "_EDNA_APP_ID" appended.
        val expected = hashMapOf<String, Any>(
            "deviceAddress" to address, "deviceUid" to uid,
            "deviceName" to "${Build.MANUFACTURER} ${Build.MODEL}", "appPackage" to "ru.mimenex.mobileapp_EDNA_APP_ID",
        )
        settle()

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The address obtained before React started is not emitted once it runs.
        assertTrue(jsEvents().isEmpty())
        val promise = PromiseImpl()
        // getDeviceData resolves the promise with the stored map.
        reactContext().callNativeMethod("EdnaPushModule", "getDeviceData", promise)
        assertEquals(expected, (promise.value as WritableMap).toHashMap())

        val handler = DaggerXInjector.libXComponent!!.settingsXManager().eventXHandler
        // An empty address is stored for JS but not emitted; a non-empty one emits
        // "onChangeDeviceData" with the whole map.
        handler.onDeviceAddressChanged("", uid)
        assertEquals("", EdnaStoreService(app).getDeviceInfo().getString("deviceAddress"))
        assertTrue(jsEvents().isEmpty())
        handler.onDeviceAddressChanged("address-2", uid)
        // apply changes expected itself, swapping in the new address.
        assertEquals(listOf("onChangeDeviceData" to expected.apply { put("deviceAddress", "address-2") }), jsEvents())

        // These two calls are only logged, with the event name and count.
        reactContext().callNativeMethod("EdnaPushModule", "addListener", "onChangeDeviceData")
        reactContext().callNativeMethod("EdnaPushModule", "removeListeners", 1)
        assertTrue(logged("EDNA_T", "addListener called for event: onChangeDeviceData"))
        assertTrue(logged("EDNA_T", "removeListeners called with count: 1"))
    }
}
