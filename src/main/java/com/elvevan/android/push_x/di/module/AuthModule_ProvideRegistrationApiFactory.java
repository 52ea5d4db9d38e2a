/*
 * Supplies a RegistrationApi by passing the Retrofit instance from retrofitProvider to
 * AuthModule.provideRegistrationApi. Each get() resolves Retrofit first and then calls the module;
 * the static helper turns a null module result into a NullPointerException.
 */
package com.elvevan.android.push_x.di.module;

import com.elvevan.android.push_x.auth.RegistrationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthModule_ProvideRegistrationApiFactory implements Factory<RegistrationApi> {
  private final AuthModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AuthModule_ProvideRegistrationApiFactory(AuthModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RegistrationApi get() {
    // Retrofit is resolved before the module runs, so any failure while building Retrofit surfaces
    // from this call.
    return provideRegistrationApi(module, retrofitProvider.get());
  }

  public static AuthModule_ProvideRegistrationApiFactory create(AuthModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AuthModule_ProvideRegistrationApiFactory(module, retrofitProvider);
  }

  public static RegistrationApi provideRegistrationApi(AuthModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideRegistrationApi(retrofit));
  }
}
