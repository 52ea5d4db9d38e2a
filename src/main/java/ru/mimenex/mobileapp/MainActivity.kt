/*
 * Hosts the React Native screen under the component name returned below. Launch intents and later
 * intents are passed to EdnaDeeplinkHandler together with the app's React Native host. The
 * delegate builds a root view with Fabric turned off. Each time the window gains focus, it sets
 * sticky immersive flags that hide the navigation bar on the content view.
 */
package ru.mimenex.mobileapp

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactRootView
import ru.mimenex.mobileapp.services.edna.EdnaDeeplinkHandler

class MainActivity : ReactActivity() {
    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    override fun getMainComponentName(): String {
        return "mimenex"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The deeplink handler sees the launch intent before the React activity is set up.
        EdnaDeeplinkHandler.handleOnCreateDeeplink(getReactNativeHost(), intent)
        // Passing null instead of savedInstanceState means no saved state is restored, so the
        // activity always starts fresh.
        super.onCreate(null)
    }
    override fun onNewIntent(intent: Intent) {
        // The base class receives the new intent first, and only then does the deeplink handler.
        super.onNewIntent(intent)
        EdnaDeeplinkHandler.handleOnNewIntentDeeplink(getReactNativeHost(), intent)
    }

    override fun createReactActivityDelegate(): ReactActivityDelegate {
        return MainActivityDelegate(this, mainComponentName)
    }

    inner class MainActivityDelegate(activity: MainActivity, mainComponentName: String?) :
        ReactActivityDelegate(
            activity, mainComponentName
        ) {
        override fun createRootView(): ReactRootView {
            val reactRootView = ReactRootView(getContext())
            // setIsFabric(false) keeps this root view on the non-Fabric renderer.
            reactRootView.setIsFabric(false)
            return reactRootView
        }
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            super.onWindowFocusChanged(hasFocus)
            // The flags are reapplied on every focus gain rather than set once, so the bars are
            // hidden again whenever focus returns.
            if (hasFocus) {
                val decorView = window.decorView
                // The safe call skips the step if no content view is found.
                decorView.findViewById<View?>(android.R.id.content)?.let {
                    enableImmersiveMode(it)
                }
            }
        }

        private fun enableImmersiveMode(view: View) {
            // Assignment replaces any other visibility flags on this view instead of adding to
            // them.
            view.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

}
