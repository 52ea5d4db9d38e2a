/*
 * Exposes the FirebaseMessagingService passed in at construction so the graph can inject it.
 */
package com.elvevan.android.push_x.di.module

import com.google.firebase.messaging.FirebaseMessagingService
import dagger.Module
import dagger.Provides

@Module
internal class ServiceModule(private val service: FirebaseMessagingService) {

    @Provides
    fun provideMessageService(): FirebaseMessagingService {
        return service
    }
}
