/*
 * Supplies the LocalXConfiguration by passing a Context and the EventManager to
 * ConfigXModule.provideXConfiguration. get() resolves the Context first and the EventManager
 * second, then routes through the static provideXConfiguration, which rejects a null result. The
 * same ConfigXModule instance serves every call, and the module method runs on each get().
 */
package com.elvevan.android.push_x.di.module;

import android.content.Context;

import com.elvevan.android.push_lite.analytics.manager.EventManager;
import com.elvevan.android.push_x.config.LocalXConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigXModule_ProvideXConfigurationFactory implements Factory<LocalXConfiguration> {
  private final ConfigXModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventManager> eventManagerProvider;

  public ConfigXModule_ProvideXConfigurationFactory(ConfigXModule module,
      Provider<Context> contextProvider, Provider<EventManager> eventManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventManagerProvider = eventManagerProvider;
  }

  @Override
  public LocalXConfiguration get() {
    return provideXConfiguration(module, contextProvider.get(), eventManagerProvider.get());
  }

  public static ConfigXModule_ProvideXConfigurationFactory create(ConfigXModule module,
      Provider<Context> contextProvider, Provider<EventManager> eventManagerProvider) {
    return new ConfigXModule_ProvideXConfigurationFactory(module, contextProvider, eventManagerProvider);
  }

  /**
   * checkNotNullFromProvides makes a null return from the module fail here with a
   * NullPointerException instead of later at a consumer.
   */
  public static LocalXConfiguration provideXConfiguration(ConfigXModule instance, Context context,
      EventManager eventManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideXConfiguration(context, eventManager));
  }
}
