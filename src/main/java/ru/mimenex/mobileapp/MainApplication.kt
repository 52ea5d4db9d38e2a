/*
 * Hosts React Native with one package and, on start, initializes the push library before adding
 * the app's push event handler to it.
 */
package ru.mimenex.mobileapp

import android.app.Application
import androidx.startup.AppInitializer
import com.elvevan.android.push_x.PushX
import com.elvevan.android.push_x.PushXInitializer
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import ru.mimenex.mobileapp.services.edna.EdnaPushEventHandler
import ru.mimenex.mobileapp.services.edna.EdnaPushPackage

class MainApplication : Application(), ReactApplication {

    private val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(EdnaPushPackage())
    }

    override fun getReactNativeHost(): ReactNativeHost = reactNativeHost

    override fun onCreate() {
        super.onCreate()
        // On a device the startup provider has already done this; then it is a no-op.
        AppInitializer.getInstance(this).initializeComponent(PushXInitializer::class.java)
        // Runs after the initializer so the library is set up before the handler is added; the
        // handler gets the React instance manager.
        PushX.addEventHandler(EdnaPushEventHandler(this, reactNativeHost.reactInstanceManager))
    }
}
