/*
 * Supplies the DeviceAddressChangedNotifier by passing a Context and the NotificationGenerator to
 * NotificationXModule.provideDeviceAddressChangedNotifier. The constructor or create() stores the
 * two providers without calling them. get() resolves the Context and then the generator, and
 * routes through the static helper, which throws a NullPointerException if the module returns
 * null. Each get() runs the module method again.
 */
package com.elvevan.android.push_x.di.module;

import android.content.Context;

import com.elvevan.android.push_lite.notification.NotificationGenerator;
import com.elvevan.android.push_x.notification.creator.DeviceAddressChangedNotifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationXModule_ProvideDeviceAddressChangedNotifierFactory implements Factory<DeviceAddressChangedNotifier> {
  private final NotificationXModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NotificationGenerator> notificationGeneratorProvider;

  public NotificationXModule_ProvideDeviceAddressChangedNotifierFactory(NotificationXModule module,
      Provider<Context> contextProvider,
      Provider<NotificationGenerator> notificationGeneratorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.notificationGeneratorProvider = notificationGeneratorProvider;
  }

  @Override
  public DeviceAddressChangedNotifier get() {
    // Both dependencies come from providers at call time, so the notifier receives whatever the
    // graph binds for Context and NotificationGenerator when get() runs.
    return provideDeviceAddressChangedNotifier(module, contextProvider.get(), notificationGeneratorProvider.get());
  }

  public static NotificationXModule_ProvideDeviceAddressChangedNotifierFactory create(
      NotificationXModule module, Provider<Context> contextProvider,
      Provider<NotificationGenerator> notificationGeneratorProvider) {
    return new NotificationXModule_ProvideDeviceAddressChangedNotifierFactory(module, contextProvider, notificationGeneratorProvider);
  }

  public static DeviceAddressChangedNotifier provideDeviceAddressChangedNotifier(
      NotificationXModule instance, Context context,
      NotificationGenerator notificationGenerator) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceAddressChangedNotifier(context, notificationGenerator));
  }
}
