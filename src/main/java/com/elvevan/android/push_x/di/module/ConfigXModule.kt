/*
 * Provides the configuration and storage bindings, each scoped to LibXScope: PushXSettingsManager,
 * PreferenceXStore wrapping the shared PreferenceStore, and LocalXConfiguration.
 */
package com.elvevan.android.push_x.di.module

import android.content.Context
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.repo.push.local.PreferenceStore
import com.elvevan.android.push_x.config.LocalXConfiguration
import com.elvevan.android.push_x.di.scope.LibXScope
import com.elvevan.android.push_x.local.PreferenceXStore
import com.elvevan.android.push_x.notification.event.PushXSettingsManager
import dagger.Module
import dagger.Provides

@Module
internal class ConfigXModule(private val ednaAppId: String?) {

    @Provides
    @LibXScope
    fun provideSettingsXManager(context: Context): PushXSettingsManager {
        return PushXSettingsManager(context)
    }

    /**
     * PreferenceStore and EventManager are not provided in this module, so the component must bind
     * them elsewhere.
     */
    @Provides
    @LibXScope
    fun providePreferenceXStore(
        context: Context,
        preferenceStore: PreferenceStore,
        eventManager: EventManager
    ): PreferenceXStore {
        return PreferenceXStore(context, preferenceStore, eventManager)
    }

    @Provides
    @LibXScope
    fun provideXConfiguration(
        context: Context,
        eventManager: EventManager,
    ): LocalXConfiguration {
        return LocalXConfiguration(context, eventManager, ednaAppId)
    }
}
