package com.elvevan.android.push_x.di.module;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies the Retrofit instance that AuthModule builds from an OkHttpClient and a Moshi instance.
 */
public final class AuthModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AuthModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  public AuthModule_ProvideRetrofitFactory(AuthModule module,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before Moshi. Both are fetched again on each call unless their
    // providers reuse instances.
    return provideRetrofit(module, clientProvider.get(), moshiProvider.get());
  }

  public static AuthModule_ProvideRetrofitFactory create(AuthModule module,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new AuthModule_ProvideRetrofitFactory(module, clientProvider, moshiProvider);
  }

  /**
   * A null Retrofit from the module method raises NullPointerException here.
   */
  public static Retrofit provideRetrofit(AuthModule instance, OkHttpClient client, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(client, moshi));
  }
}
