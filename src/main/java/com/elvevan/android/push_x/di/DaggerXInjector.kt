/*
 * Builds and caches two Dagger components as process-wide singletons. PushXComponent depends on
 * LibXComponent, so building the former builds the latter first if needed. Both also take parent
 * components from DaggerInjector. Once a component is cached, later calls return it and ignore
 * their arguments.
 */
package com.elvevan.android.push_x.di

import android.content.Context
import com.elvevan.android.push_lite.di.DaggerInjector
import com.elvevan.android.push_x.di.component.DaggerLibXComponent
import com.elvevan.android.push_x.di.component.DaggerPushXComponent
import com.elvevan.android.push_x.di.component.LibXComponent
import com.elvevan.android.push_x.di.component.PushXComponent
import com.elvevan.android.push_x.di.module.AuthModule
import com.elvevan.android.push_x.di.module.ConfigXModule
import com.elvevan.android.push_x.di.module.HandlerXModule
import com.elvevan.android.push_x.di.module.NetworkXModule
import com.elvevan.android.push_x.di.module.NotificationXModule

internal object DaggerXInjector {

    /**
     * Only this object assigns these fields (private setters), and each stays null until its
     * getOrCreate method first runs.
     */
    var libXComponent: LibXComponent? = null
        private set

    var pushXComponent: PushXComponent? = null
        private set

    /**
     * ednaAppId affects only the first successful build. The same value goes to both the parent
     * LibComponent and ConfigXModule, and later calls with a different id get the cached
     * component.
     */
    fun  getOrCreateLibXComponent(context: Context, ednaAppId: String? = null): LibXComponent {

        if (libXComponent == null) {

            libXComponent = DaggerLibXComponent.builder()
                    .libComponent(DaggerInjector.getOrCreateLibComponent(context, ednaAppId))
                    .networkXModule(NetworkXModule())
                    .authModule(AuthModule())
                    .configXModule(ConfigXModule(ednaAppId))
                    .build()
        }

        return libXComponent!!
    }

    /**
     * getOrCreateLibXComponent is called here without ednaAppId, so if no LibXComponent exists yet
     * it is built with a null id.
     */
    fun  getOrCreatePushXComponent(context: Context): PushXComponent {
        if (pushXComponent == null) {
            pushXComponent  = DaggerPushXComponent.builder()
                    .pushComponent(DaggerInjector.getOrCreatePushComponent(context))
                    .libXComponent(getOrCreateLibXComponent(context))
                    .handlerXModule(HandlerXModule())
                    .notificationXModule(NotificationXModule())
                .build()
        }

        return pushXComponent!!
    }

}
