/*
 * Supplies an Encryptor by handing the EventManager from its one provider to
 * AuthModule.provideEncryptor. get() resolves the EventManager on every call and routes through
 * the static provideEncryptor, which throws if the module returns null. Nothing is cached, so each
 * call yields whatever the module returns that time.
 */
package com.elvevan.android.push_x.di.module;

import com.elvevan.android.push_lite.analytics.manager.EventManager;
import com.elvevan.android.push_x.encryption.Encryptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthModule_ProvideEncryptorFactory implements Factory<Encryptor> {
  private final AuthModule module;

  private final Provider<EventManager> eventManagerProvider;

  public AuthModule_ProvideEncryptorFactory(AuthModule module,
      Provider<EventManager> eventManagerProvider) {
    this.module = module;
    this.eventManagerProvider = eventManagerProvider;
  }

  @Override
  public Encryptor get() {
    return provideEncryptor(module, eventManagerProvider.get());
  }

  public static AuthModule_ProvideEncryptorFactory create(AuthModule module,
      Provider<EventManager> eventManagerProvider) {
    return new AuthModule_ProvideEncryptorFactory(module, eventManagerProvider);
  }

  /**
   * Usable without a factory when an EventManager is already resolved.
   */
  public static Encryptor provideEncryptor(AuthModule instance, EventManager eventManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideEncryptor(eventManager));
  }
}
