/*
 * Declares the LibXScope component that combines configuration, network and auth modules with the
 * LibComponent dependency. Its provision methods are the only bindings that PushXComponent, which
 * depends on it, can reach.
 */
package com.elvevan.android.push_x.di.component

import android.content.Context
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.di.component.LibComponent
import com.elvevan.android.push_lite.image.ImageDownloaderRepo
import com.elvevan.android.push_x.auth.AuthController
import com.elvevan.android.push_x.di.module.AuthModule
import com.elvevan.android.push_x.di.module.ConfigXModule
import com.elvevan.android.push_x.di.module.NetworkXModule
import com.elvevan.android.push_x.di.scope.LibXScope
import com.elvevan.android.push_x.local.PreferenceXStore
import com.elvevan.android.push_x.network.EventSender
import com.elvevan.android.push_x.notification.event.PushXSettingsManager
import com.elvevan.android.push_x.worker.PeriodicLoginWorker
import dagger.Component

@LibXScope
@Component(
        modules = [ConfigXModule::class, NetworkXModule::class, AuthModule::class],
        dependencies = [LibComponent::class]
)
internal interface LibXComponent {

   /**
    * Each provision method exposes one binding to dependent components. Removing one hides that
    * type from PushXComponent's graph.
    */
   fun eventSender(): EventSender

   fun context(): Context

   fun preferenceXStore(): PreferenceXStore

   fun authController(): AuthController

   fun eventManager(): EventManager

   fun imageDownloaderRepo(): ImageDownloaderRepo

   fun settingsXManager(): PushXSettingsManager

   /**
    * Members-injection entry point that fills the worker's injected fields after it is constructed
    * elsewhere.
    */
   fun inject(worker: PeriodicLoginWorker)
}
