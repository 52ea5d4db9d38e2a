/*
 * Supplies the NotificationXDispatcher by passing five dependencies to
 * NotificationXModule.provideNotificationXDispatcher: a Context, the PushXSettingsManager, the
 * EventSender, the BundleToNotificationMapper and the EventManager. The constructor or create()
 * captures the module and the five providers. get() resolves them in that order and routes through
 * the static provideNotificationXDispatcher, which rejects a null module result with a
 * NullPointerException. No instance is held here, so each get() repeats the whole resolution.
 */
package com.elvevan.android.push_x.di.module;

import android.content.Context;

import com.elvevan.android.push_lite.analytics.manager.EventManager;
import com.elvevan.android.push_lite.notification.mapper.BundleToNotificationMapper;
import com.elvevan.android.push_x.network.EventSender;
import com.elvevan.android.push_x.notification.dispatcher.NotificationXDispatcher;
import com.elvevan.android.push_x.notification.event.PushXSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationXModule_ProvideNotificationXDispatcherFactory implements Factory<NotificationXDispatcher> {
  private final NotificationXModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PushXSettingsManager> pushXSettingsManagerProvider;

  private final Provider<EventSender> eventSenderProvider;

  private final Provider<BundleToNotificationMapper> mapperProvider;

  /**
   * Holds the EventManager binding under the name analyticsEventManager; it has the same
   * EventManager type that other factories here receive as eventManager.
   */
  private final Provider<EventManager> analyticsEventManagerProvider;

  public NotificationXModule_ProvideNotificationXDispatcherFactory(NotificationXModule module,
      Provider<Context> contextProvider,
      Provider<PushXSettingsManager> pushXSettingsManagerProvider,
      Provider<EventSender> eventSenderProvider,
      Provider<BundleToNotificationMapper> mapperProvider,
      Provider<EventManager> analyticsEventManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pushXSettingsManagerProvider = pushXSettingsManagerProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.mapperProvider = mapperProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
  }

  @Override
  public NotificationXDispatcher get() {
    // Resolving pushXSettingsManagerProvider or eventSenderProvider can build their own
    // dependencies in turn, so one get() here may start a chain of module calls. All five
    // arguments are resolved left to right before the module runs.
    return provideNotificationXDispatcher(module, contextProvider.get(), pushXSettingsManagerProvider.get(), eventSenderProvider.get(), mapperProvider.get(), analyticsEventManagerProvider.get());
  }

  public static NotificationXModule_ProvideNotificationXDispatcherFactory create(
      NotificationXModule module, Provider<Context> contextProvider,
      Provider<PushXSettingsManager> pushXSettingsManagerProvider,
      Provider<EventSender> eventSenderProvider,
      Provider<BundleToNotificationMapper> mapperProvider,
      Provider<EventManager> analyticsEventManagerProvider) {
    return new NotificationXModule_ProvideNotificationXDispatcherFactory(module, contextProvider, pushXSettingsManagerProvider, eventSenderProvider, mapperProvider, analyticsEventManagerProvider);
  }

  /**
   * Takes already-resolved values, so a dispatcher can be built from objects passed in directly,
   * without going through the providers.
   */
  public static NotificationXDispatcher provideNotificationXDispatcher(NotificationXModule instance,
      Context context, PushXSettingsManager pushXSettingsManager, EventSender eventSender,
      BundleToNotificationMapper mapper, EventManager analyticsEventManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationXDispatcher(context, pushXSettingsManager, eventSender, mapper, analyticsEventManager));
  }
}
