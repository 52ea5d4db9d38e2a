/*
 * Supplies the EventSender by passing the PreferenceXStore and the PushActionApi to
 * NetworkXModule.provideEventSender. get() resolves the store first and the API second, then
 * routes through the static provideEventSender, which throws on a null module result. The factory
 * caches nothing, so each get() runs the module method and both providers again.
 */
package com.elvevan.android.push_x.di.module;

import com.elvevan.android.push_x.local.PreferenceXStore;
import com.elvevan.android.push_x.network.EventSender;
import com.elvevan.android.push_x.network.PushActionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkXModule_ProvideEventSenderFactory implements Factory<EventSender> {
  private final NetworkXModule module;

  private final Provider<PreferenceXStore> preferenceXStoreProvider;

  private final Provider<PushActionApi> pushActionApiProvider;

  public NetworkXModule_ProvideEventSenderFactory(NetworkXModule module,
      Provider<PreferenceXStore> preferenceXStoreProvider,
      Provider<PushActionApi> pushActionApiProvider) {
    this.module = module;
    this.preferenceXStoreProvider = preferenceXStoreProvider;
    this.pushActionApiProvider = pushActionApiProvider;
  }

  @Override
  public EventSender get() {
    // Because arguments are evaluated left to right, a failure from preferenceXStoreProvider stops
    // the call before pushActionApiProvider is queried.
    return provideEventSender(module, preferenceXStoreProvider.get(), pushActionApiProvider.get());
  }

  public static NetworkXModule_ProvideEventSenderFactory create(NetworkXModule module,
      Provider<PreferenceXStore> preferenceXStoreProvider,
      Provider<PushActionApi> pushActionApiProvider) {
    return new NetworkXModule_ProvideEventSenderFactory(module, preferenceXStoreProvider, pushActionApiProvider);
  }

  public static EventSender provideEventSender(NetworkXModule instance,
      PreferenceXStore preferenceXStore, PushActionApi pushActionApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventSender(preferenceXStore, pushActionApi));
  }
}
