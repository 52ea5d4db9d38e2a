/*
 * Supplies the PushXSettingsManager by handing a Context to ConfigXModule.provideSettingsXManager.
 * get() resolves the Context on every call and delegates to the static provideSettingsXManager,
 * which throws a NullPointerException on a null module result. The factory holds only the module
 * and the Context provider.
 */
package com.elvevan.android.push_x.di.module;

import android.content.Context;

import com.elvevan.android.push_x.notification.event.PushXSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigXModule_ProvideSettingsXManagerFactory implements Factory<PushXSettingsManager> {
  private final ConfigXModule module;

  private final Provider<Context> contextProvider;

  public ConfigXModule_ProvideSettingsXManagerFactory(ConfigXModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PushXSettingsManager get() {
    return provideSettingsXManager(module, contextProvider.get());
  }

  public static ConfigXModule_ProvideSettingsXManagerFactory create(ConfigXModule module,
      Provider<Context> contextProvider) {
    return new ConfigXModule_ProvideSettingsXManagerFactory(module, contextProvider);
  }

  /**
   * Callable without a factory instance when a Context is already at hand, with the same null
   * check.
   */
  public static PushXSettingsManager provideSettingsXManager(ConfigXModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsXManager(context));
  }
}
