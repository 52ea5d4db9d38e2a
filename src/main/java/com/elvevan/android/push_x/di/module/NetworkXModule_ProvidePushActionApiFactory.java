/*
 * Builds a PushActionApi for the injector: get takes a Retrofit from its provider and passes it to
 * the module's providePushActionApi. It does this through the static method of the same name,
 * which callers that hold both objects can also use directly.
 */
package com.elvevan.android.push_x.di.module;

import com.elvevan.android.push_x.network.PushActionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Produces a PushActionApi from Retrofit through NetworkXModule.providePushActionApi.
 */
public final class NetworkXModule_ProvidePushActionApiFactory implements Factory<PushActionApi> {
  private final NetworkXModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkXModule_ProvidePushActionApiFactory(NetworkXModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PushActionApi get() {
    // The provider is asked on every get, so whether Retrofit and the API are shared depends on
    // their bindings, not on this class.
    return providePushActionApi(module, retrofitProvider.get());
  }

  public static NetworkXModule_ProvidePushActionApiFactory create(NetworkXModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkXModule_ProvidePushActionApiFactory(module, retrofitProvider);
  }

  /**
   * A null result from the module raises NullPointerException.
   */
  public static PushActionApi providePushActionApi(NetworkXModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providePushActionApi(retrofit));
  }
}
