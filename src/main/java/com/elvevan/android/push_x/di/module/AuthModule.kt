/*
 * Supplies the auth layer's Dagger bindings. It provides a Retrofit instance named RETROFIT_SAAS,
 * built on the OkHttp client named RETROFIT_CLIENT, and the RegistrationApi created from that
 * Retrofit. It also provides AuthController, which combines that API with the preference store,
 * token builder, encryptor, configuration and event manager. Every provider carries LibXScope, so
 * a component with that scope builds each object once and shares it.
 */
package com.elvevan.android.push_x.di.module

import android.content.Context
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.repo.push.arch.MainErrorParser
import com.elvevan.android.push_lite.repo.push.arch.ResultCallAdapterFactory
import com.elvevan.android.push_x.auth.AuthController
import com.elvevan.android.push_x.auth.RegistrationApi
import com.elvevan.android.push_x.auth.TokenXBuilder
import com.elvevan.android.push_x.config.LocalXConfiguration
import com.elvevan.android.push_x.di.scope.LibXScope
import com.elvevan.android.push_x.encryption.Encryptor
import com.elvevan.android.push_x.local.PreferenceXStore
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import javax.inject.Named
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
internal class AuthModule {

    @Provides
    @LibXScope
    fun provideTokenXBuilder(): TokenXBuilder {
        return TokenXBuilder()
    }

    /**
     * The name keeps this Retrofit apart from other Retrofit bindings in the graph, such as the
     * RETROFIT_LITE one that NetworkXModule consumes.
     */
    @Provides
    @LibXScope
    @Named(RETROFIT_SAAS)
    fun provideRetrofit(
        @Named(RETROFIT_CLIENT) client: OkHttpClient,
        moshi: Moshi,
        configuration: LocalXConfiguration,
    ): Retrofit {
        // Call adapter wraps API results using MainErrorParser. Retrofit rejects a base URL
        // without a trailing slash, and relative endpoint paths resolve under push/. The
        // pushxserver_url setting takes the place of the default address.
        return Retrofit.Builder()
            .addCallAdapterFactory(ResultCallAdapterFactory(MainErrorParser))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(client)
            .baseUrl(configuration.serverUrl ?: "https://api.example/api/push/")
            .build()
    }

    @Provides
    @LibXScope
    fun provideRegistrationApi(
        @Named(RETROFIT_SAAS) retrofit: Retrofit
    ): RegistrationApi {
        // Retrofit builds the implementation from RegistrationApi's annotations, so its calls go
        // through the call adapter and Moshi converter set above.
        return retrofit.create(RegistrationApi::class.java)
    }

    @Provides
    @LibXScope
    fun provideAuthController(
        context: Context,
        preferenceXStore: PreferenceXStore,
        tokenXBuilder: TokenXBuilder,
        encryptor: Encryptor,
        configuration: LocalXConfiguration,
        eventManager: EventManager,
        registrationApi: RegistrationApi,
    ): AuthController {
        // Arguments follow AuthController's constructor order, which differs from this method's
        // parameter order.
        return AuthController(
            context,
            preferenceXStore,
            registrationApi,
            tokenXBuilder,
            encryptor,
            configuration,
            eventManager,
        )
    }

    @Provides
    @LibXScope
    fun provideEncryptor(
        eventManager: EventManager,
    ): Encryptor {
        return Encryptor(
            eventManager
        )
    }

    companion object {
        const val RETROFIT_CLIENT = "retrofitClient"
        const val RETROFIT_SAAS = "retrofitSaas"
    }
}
