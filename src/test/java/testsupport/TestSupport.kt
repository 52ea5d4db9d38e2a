package testsupport

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
