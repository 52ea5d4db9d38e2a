/*
 * Registers EdnaPushModule with React Native as the package's only native module and provides no
 * view managers. The host must list this package for JavaScript to reach the module.
 */
package ru.mimenex.mobileapp.services.edna

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class EdnaPushPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return arrayListOf(EdnaPushModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return arrayListOf()
    }
}
