/*
 * Holds the process-wide LibComponent and PushComponent as hand-built singletons. Each
 * synchronized getter builds its component on first use and returns the same one after that.
 * Inside the lib component every dependency is a lazy property, so nothing, the network stack
 * included, is built until something asks for it. Each dependency is built only once.
 */
package com.elvevan.android.push_lite.di

import android.content.Context
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.di.component.LibComponent
import com.elvevan.android.push_lite.di.component.PushComponent
import com.elvevan.android.push_lite.image.ImageDownloaderRepo
import com.elvevan.android.push_lite.notification.NotificationGenerator
import com.elvevan.android.push_lite.notification.mapper.BundleToNotificationMapper
import com.elvevan.android.push_lite.repo.config.Configuration
import com.elvevan.android.push_lite.repo.push.arch.MainErrorParser
import com.elvevan.android.push_lite.repo.push.arch.ResultCallAdapterFactory
import com.elvevan.android.push_lite.repo.push.local.PreferenceStore
import com.elvevan.android.push_lite.repo.push.remote.api.PushApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object DaggerInjector {

    /**
     * Built once and then reused; ednaAppId counts only on the first call.
     */
    private var libComponent: LibComponent? = null

    private var pushComponent: PushComponent? = null

    /**
     * Only the application context is stored, so the component never holds the caller's activity
     * or service.
     */
    @Synchronized
    fun getOrCreateLibComponent(context: Context, ednaAppId: String? = null): LibComponent =
        libComponent ?: LibComponentImpl(context.applicationContext, ednaAppId).also { libComponent = it }

    /**
     * When the lib component is missing, this builds it too, and in that case without an app id.
     */
    @Synchronized
    fun getOrCreatePushComponent(context: Context): PushComponent =
        pushComponent ?: PushComponentImpl(getOrCreateLibComponent(context)).also { pushComponent = it }

    private class LibComponentImpl(private val context: Context, ednaAppId: String?) : LibComponent {
        private val preferenceStore by lazy { PreferenceStore(context) }
        /**
         * Configuration takes this manager, but the manager gets only lambdas that return
         * configuration and pushApi, so creating either lazy value never needs the other's value
         * first.
         */
        private val eventManager: EventManager by lazy {
            EventManager(context, preferenceStore, { configuration }, { pushApi })
        }
        private val configuration by lazy { Configuration(context, eventManager, ednaAppId) }
        private val okHttpClient by lazy { OkHttpClient() }
        // Added last, the reflective factory serves only the DTOs that have no generated adapter.
        private val moshi by lazy { Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build() }
        /**
         * Responses are wrapped into Result through MainErrorParser. The base URL comes from the
         * manifest's server url setting, with a built-in fallback when that setting is absent.
         * Reading configuration here builds it, and the event manager along with it.
         */
        private val retrofit by lazy {
            Retrofit.Builder()
                .addCallAdapterFactory(ResultCallAdapterFactory(MainErrorParser))
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(okHttpClient)
                .baseUrl(configuration.serverUrl ?: "https://api.example/")
                .build()
        }
        private val pushApi by lazy { retrofit.create(PushApi::class.java) }
        /**
         * Reuses the OkHttpClient that Retrofit uses.
         */
        private val imageDownloader by lazy { ImageDownloaderRepo(okHttpClient) }

        override fun context() = context
        override fun configuration() = configuration
        override fun preferenceStore() = preferenceStore
        override fun eventManager() = eventManager
        override fun okHttpClient() = okHttpClient
        override fun moshi() = moshi
        override fun provideRetrofit() = retrofit
        override fun pushApi(): PushApi = pushApi
        override fun imageDownloader() = imageDownloader
    }

    /**
     * Its pieces are lazy as well and take the lib component's context, image downloader and event
     * manager.
     */
    private class PushComponentImpl(libComponent: LibComponent) : PushComponent {
        private val notificationGenerator by lazy {
            NotificationGenerator(libComponent.context(), libComponent.imageDownloader())
        }
        private val notificationMapper by lazy { BundleToNotificationMapper(libComponent.eventManager()) }

        override fun notificationGenerator() = notificationGenerator
        override fun notificationMapper() = notificationMapper
    }
}
