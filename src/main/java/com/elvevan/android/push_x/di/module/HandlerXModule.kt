/*
 * Binds PushXEventHandler without a scope, so each injection point gets a new handler built from
 * the Context.
 */
package com.elvevan.android.push_x.di.module

import android.content.Context
import com.elvevan.android.push_x.notification.event.PushXEventHandler
import dagger.Module
import dagger.Provides

@Module
internal class HandlerXModule {

    @Provides
    fun provideEventHandler(context: Context): PushXEventHandler {
        return PushXEventHandler(context)
    }
}
