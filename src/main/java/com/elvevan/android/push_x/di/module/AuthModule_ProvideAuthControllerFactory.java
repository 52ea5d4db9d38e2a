/*
 * Exposes AuthModule's provider method for AuthController through Dagger's Factory interface, so
 * the object graph can request an AuthController on demand. The constructor or create() captures
 * the module and seven dependency providers. Each get() pulls one value from every provider in
 * parameter order and passes them to the static provideAuthController, which calls the module and
 * rejects a null result. No instance is kept here, so every get() runs the module method again and
 * resolves all seven dependencies afresh.
 */
package com.elvevan.android.push_x.di.module;

import android.content.Context;

import com.elvevan.android.push_lite.analytics.manager.EventManager;
import com.elvevan.android.push_x.auth.AuthController;
import com.elvevan.android.push_x.auth.RegistrationApi;
import com.elvevan.android.push_x.auth.TokenXBuilder;
import com.elvevan.android.push_x.config.LocalXConfiguration;
import com.elvevan.android.push_x.encryption.Encryptor;
import com.elvevan.android.push_x.local.PreferenceXStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthModule_ProvideAuthControllerFactory implements Factory<AuthController> {
  private final AuthModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceXStore> preferenceXStoreProvider;

  private final Provider<TokenXBuilder> tokenXBuilderProvider;

  private final Provider<Encryptor> encryptorProvider;

  private final Provider<LocalXConfiguration> configurationProvider;

  private final Provider<EventManager> eventManagerProvider;

  private final Provider<RegistrationApi> registrationApiProvider;

  /**
   * Only stores the providers and never calls them, so no dependency is resolved until get() runs.
   */
  public AuthModule_ProvideAuthControllerFactory(AuthModule module,
      Provider<Context> contextProvider, Provider<PreferenceXStore> preferenceXStoreProvider,
      Provider<TokenXBuilder> tokenXBuilderProvider, Provider<Encryptor> encryptorProvider,
      Provider<LocalXConfiguration> configurationProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<RegistrationApi> registrationApiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferenceXStoreProvider = preferenceXStoreProvider;
    this.tokenXBuilderProvider = tokenXBuilderProvider;
    this.encryptorProvider = encryptorProvider;
    this.configurationProvider = configurationProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.registrationApiProvider = registrationApiProvider;
  }

  @Override
  public AuthController get() {
    // Java evaluates arguments left to right, so contextProvider is queried first and
    // registrationApiProvider last; if any provider throws, the call stops before the module
    // method runs.
    return provideAuthController(
        module,
        contextProvider.get(),
        preferenceXStoreProvider.get(),
        tokenXBuilderProvider.get(),
        encryptorProvider.get(),
        configurationProvider.get(),
        eventManagerProvider.get(),
        registrationApiProvider.get());
  }

  public static AuthModule_ProvideAuthControllerFactory create(AuthModule module,
      Provider<Context> contextProvider, Provider<PreferenceXStore> preferenceXStoreProvider,
      Provider<TokenXBuilder> tokenXBuilderProvider, Provider<Encryptor> encryptorProvider,
      Provider<LocalXConfiguration> configurationProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<RegistrationApi> registrationApiProvider) {
    return new AuthModule_ProvideAuthControllerFactory(module, contextProvider, preferenceXStoreProvider, tokenXBuilderProvider, encryptorProvider, configurationProvider, eventManagerProvider, registrationApiProvider);
  }

  /**
   * Being static, this lets callers that already hold resolved values reach the module without a
   * factory. checkNotNullFromProvides throws a NullPointerException if the module returns null, so
   * a bad binding fails here rather than at a consumer.
   */
  public static AuthController provideAuthController(AuthModule instance, Context context,
      PreferenceXStore preferenceXStore, TokenXBuilder tokenXBuilder, Encryptor encryptor,
      LocalXConfiguration configuration, EventManager eventManager,
      RegistrationApi registrationApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthController(context, preferenceXStore, tokenXBuilder, encryptor, configuration, eventManager, registrationApi));
  }
}
