/*
 * Builds the push-action network path. PushActionApi is created from the Retrofit bound as
 * RETROFIT_LITE, and EventSender combines that API with PreferenceXStore; both are LibXScope
 * singletons per component.
 */
package com.elvevan.android.push_x.di.module

import com.elvevan.android.push_x.di.scope.LibXScope
import com.elvevan.android.push_x.local.PreferenceXStore
import com.elvevan.android.push_x.network.EventSender
import com.elvevan.android.push_x.network.PushActionApi
import dagger.Module
import dagger.Provides
import javax.inject.Named
import retrofit2.Retrofit

@Module
internal class NetworkXModule {

    @Provides
    @LibXScope
    fun providePushActionApi(
        @Named(RETROFIT_LITE) retrofit: Retrofit
    ): PushActionApi {
        return retrofit.create(PushActionApi::class.java)
    }

    @Provides
    @LibXScope
    fun provideEventSender(
        preferenceXStore: PreferenceXStore,
        pushActionApi: PushActionApi,
    ): EventSender {
        return EventSender(preferenceXStore, pushActionApi)
    }

    companion object {
        /**
         * This module only consumes the RETROFIT_LITE Retrofit, so its provider must bind the same
         * name.
         */
        const val RETROFIT_LITE = "retrofitLite"
    }
}
