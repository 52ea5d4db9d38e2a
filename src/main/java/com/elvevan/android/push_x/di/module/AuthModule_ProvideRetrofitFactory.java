/*
 * Supplies the Retrofit instance by passing an OkHttpClient, a Moshi instance and the
 * LocalXConfiguration to AuthModule.provideRetrofit. get() resolves the three providers in that
 * order on each call and delegates to the static provideRetrofit, which rejects a null result. The
 * factory caches nothing itself.
 */
package com.elvevan.android.push_x.di.module;

import com.elvevan.android.push_x.config.LocalXConfiguration;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AuthModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AuthModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<LocalXConfiguration> configurationProvider;

  public AuthModule_ProvideRetrofitFactory(AuthModule module,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider,
      Provider<LocalXConfiguration> configurationProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public Retrofit get() {
    // Each call asks all three providers again, so whether callers share one Retrofit depends on
    // how this factory is wrapped, not on this class.
    return provideRetrofit(module, clientProvider.get(), moshiProvider.get(), configurationProvider.get());
  }

  public static AuthModule_ProvideRetrofitFactory create(AuthModule module,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider,
      Provider<LocalXConfiguration> configurationProvider) {
    return new AuthModule_ProvideRetrofitFactory(module, clientProvider, moshiProvider, configurationProvider);
  }

  public static Retrofit provideRetrofit(AuthModule instance, OkHttpClient client, Moshi moshi,
      LocalXConfiguration configuration) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(client, moshi, configuration));
  }
}
