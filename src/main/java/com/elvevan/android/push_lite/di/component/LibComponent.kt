/*
 * Lists the shared objects that push_lite's code gets from one place; DaggerInjector builds each
 * lazily and returns the same instance on every call.
 */
package com.elvevan.android.push_lite.di.component

import android.content.Context
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.image.ImageDownloaderRepo
import com.elvevan.android.push_lite.repo.config.Configuration
import com.elvevan.android.push_lite.repo.push.local.PreferenceStore
import com.elvevan.android.push_lite.repo.push.remote.api.PushApi
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * push_lite's shared objects, one of each per component.
 */
interface LibComponent {
    fun context(): Context
    fun configuration(): Configuration
    fun preferenceStore(): PreferenceStore
    fun eventManager(): EventManager
    fun okHttpClient(): OkHttpClient
    fun moshi(): Moshi
    /**
     * push_lite's Retrofit, at the `pushserver_url` setting.
     */
    fun provideRetrofit(): Retrofit
    /**
     * The Retrofit client used for device registration, read receipts and exception events.
     */
    fun pushApi(): PushApi
    fun imageDownloader(): ImageDownloaderRepo
}
