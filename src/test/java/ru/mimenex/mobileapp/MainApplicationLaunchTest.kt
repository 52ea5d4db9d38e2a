/*
 * Launches MainActivity once, as the app starts, and checks how MainApplication wires push X and
 * React together. Push X's event handler is the app's EdnaPushEventHandler. The React root view is
 * non-Fabric, runs the "mimenex" module and has EdnaPushModule registered. Focus gain hides the
 * navigation bar in sticky immersive mode.
 */
package ru.mimenex.mobileapp

import android.view.View
import com.elvevan.android.push_x.di.DaggerXInjector
import com.facebook.react.ReactRootView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.mimenex.mobileapp.services.edna.EdnaPushEventHandler
import ru.mimenex.mobileapp.services.edna.EdnaPushModule

@RunWith(RobolectricTestRunner::class)
class MainApplicationLaunchTest {

    @Test
    fun launchStartsPushXAndTheReactAppWithItsModule() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val application = activity.application as MainApplication

        val settings = DaggerXInjector.libXComponent!!.settingsXManager()
        assertTrue(settings.eventXHandler is EdnaPushEventHandler)

        val content = activity.findViewById<View>(android.R.id.content) as android.view.ViewGroup
        val rootView = content.getChildAt(0) as ReactRootView
        assertFalse(rootView.isFabric)
        assertEquals("mimenex", rootView.jsModuleName)
        val reactContext = application.reactNativeHost.reactInstanceManager.currentReactContext!!
        assertTrue(reactContext.getNativeModule("EdnaPushModule") is EdnaPushModule)

        // Gaining focus must set both flags on the content view.
        activity.onWindowFocusChanged(true)
        assertEquals(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
            content.systemUiVisibility
        )
    }
}
