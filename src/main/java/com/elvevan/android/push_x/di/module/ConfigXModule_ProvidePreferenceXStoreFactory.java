/*
 * Supplies the PreferenceXStore by passing a Context, the PreferenceStore and the EventManager to
 * ConfigXModule.providePreferenceXStore. The constructor or create() stores the three providers.
 * get() resolves them in that order and routes through the static providePreferenceXStore, which
 * throws if the module returns null. Nothing is cached here, so each get() goes through the module
 * anew.
 */
package com.elvevan.android.push_x.di.module;

import android.content.Context;

import com.elvevan.android.push_lite.analytics.manager.EventManager;
import com.elvevan.android.push_lite.repo.push.local.PreferenceStore;
import com.elvevan.android.push_x.local.PreferenceXStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigXModule_ProvidePreferenceXStoreFactory implements Factory<PreferenceXStore> {
  private final ConfigXModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<EventManager> eventManagerProvider;

  public ConfigXModule_ProvidePreferenceXStoreFactory(ConfigXModule module,
      Provider<Context> contextProvider, Provider<PreferenceStore> preferenceStoreProvider,
      Provider<EventManager> eventManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.eventManagerProvider = eventManagerProvider;
  }

  @Override
  public PreferenceXStore get() {
    // Arguments are evaluated left to right, so contextProvider is queried before
    // preferenceStoreProvider and eventManagerProvider; an exception from any of them aborts the
    // call before the module is reached.
    return providePreferenceXStore(module, contextProvider.get(), preferenceStoreProvider.get(), eventManagerProvider.get());
  }

  public static ConfigXModule_ProvidePreferenceXStoreFactory create(ConfigXModule module,
      Provider<Context> contextProvider, Provider<PreferenceStore> preferenceStoreProvider,
      Provider<EventManager> eventManagerProvider) {
    return new ConfigXModule_ProvidePreferenceXStoreFactory(module, contextProvider, preferenceStoreProvider, eventManagerProvider);
  }

  public static PreferenceXStore providePreferenceXStore(ConfigXModule instance, Context context,
      PreferenceStore preferenceStore, EventManager eventManager) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferenceXStore(context, preferenceStore, eventManager));
  }
}
