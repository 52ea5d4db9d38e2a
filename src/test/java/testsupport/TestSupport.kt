package testsupport

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.elvevan.android.push_lite.PushMessagingService
import com.elvevan.android.push_lite.di.DaggerInjector
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import ru.mimenex.mobileapp.MainActivity
import stubs.PushPlatformServer

/**
 * Points the app's server settings (manifest meta-data) at the stand-in server.
 */
fun pointAt(server: PushPlatformServer) {
    val app = RuntimeEnvironment.getApplication()
    val metaData = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
    metaData.putString("pushserver_url", server.url)
    metaData.putString("pushxserver_url", server.url + "api/push/")
}

/**
 * Runs the main looper until [condition] holds; fails after [timeoutMs].
 */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Lets background work that should not happen have its chance, running the main looper meanwhile.
 */
fun settle(millis: Long = 1_000) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Starts the app as a launch does, then points its server settings at [server].
 */
fun startApp(server: PushPlatformServer): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java).setup().also { pointAt(server) }

/**
 * The FCM host hands the messaging service a token, as on a first start.
 */
fun newToken(token: String) {
    Robolectric.buildService(PushMessagingService::class.java).create().get().onNewToken(token)
}

/**
 * The FCM host hands the messaging service a push with [data].
 */
fun pushArrives(vararg data: Pair<String, String>) {
    val bundle = Bundle()
    data.forEach { (key, value) -> bundle.putString(key, value) }
    Robolectric.buildService(PushMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
}

/**
 * Starts the app and registers the device with [server]; returns the device address.
 */
fun startRegistered(server: PushPlatformServer, token: String = "fcm-token"): String {
    startApp(server)
    newToken(token)
    waitUntil { server.devices.isNotEmpty() }
    val address = server.devices.keys.single()
    waitUntil { DaggerInjector.getOrCreateLibComponent(RuntimeEnvironment.getApplication()).preferenceStore().getDeviceAddress() == address }
    return address
}

/**
 * Broadcasts sent with [action] so far.
 */
fun broadcasts(action: String): List<Intent> =
    shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.filter { it.action == action }

fun logged(tag: String, text: String): Boolean =
    ShadowLog.getLogsForTag(tag).any { it.msg.contains(text) }

/**
 * A test against the push platform's stand-in. The SDK's singletons outlive a test, so each such
 * class holds one test and runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    val server = PushPlatformServer()
    val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = server.stop()

    /** The mechanism types of the analytics events the server has accepted. */
    fun reported(): List<String> =
        server.events.map { it.getJSONObject("event").getJSONObject("mechanism").getString("type") }
}
