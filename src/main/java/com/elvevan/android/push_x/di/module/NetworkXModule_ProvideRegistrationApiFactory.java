package com.elvevan.android.push_x.di.module;

import com.elvevan.android.push_x.network.PushActionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Produces a PushActionApi from Retrofit through NetworkXModule.provideRegistrationApi. This type
 * is distinct from the RegistrationApi that AuthModule supplies.
 */
public final class NetworkXModule_ProvideRegistrationApiFactory implements Factory<PushActionApi> {
  private final NetworkXModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkXModule_ProvideRegistrationApiFactory(NetworkXModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PushActionApi get() {
    return provideRegistrationApi(module, retrofitProvider.get());
  }

  public static NetworkXModule_ProvideRegistrationApiFactory create(NetworkXModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkXModule_ProvideRegistrationApiFactory(module, retrofitProvider);
  }

  /**
   * A null result from the module raises NullPointerException.
   */
  public static PushActionApi provideRegistrationApi(NetworkXModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideRegistrationApi(retrofit));
  }
}
