/*
 * Fills four fields of the receiver after it exists: the dispatcher, the auth controller, the
 * preference store and the settings manager. injectMembers asks each provider once and writes each
 * result through a static inject method, which callers that already hold a value can use on its
 * own. Fields are written directly with no null check, so they must be visible to this package,
 * and a null from a provider lands in the field.
 */
package com.elvevan.android.push_x.notification.receiver;

import com.elvevan.android.push_x.auth.AuthController;
import com.elvevan.android.push_x.local.PreferenceXStore;
import com.elvevan.android.push_x.notification.dispatcher.NotificationXDispatcher;
import com.elvevan.android.push_x.notification.event.PushXSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the receiver's @Inject fields.
 */
public final class CustomPushBroadcastReceiver_MembersInjector implements MembersInjector<CustomPushBroadcastReceiver> {
  /**
   * Providers are asked at injection time, so whether an instance is new or shared is decided by
   * its binding.
   */
  private final Provider<NotificationXDispatcher> notificationDispatcherProvider;

  private final Provider<AuthController> authControllerProvider;

  private final Provider<PreferenceXStore> preferenceXStoreProvider;

  private final Provider<PushXSettingsManager> pushSettingsManagerProvider;

  /**
   * Only stores the providers; nothing is obtained from them until injectMembers runs.
   */
  public CustomPushBroadcastReceiver_MembersInjector(
      Provider<NotificationXDispatcher> notificationDispatcherProvider,
      Provider<AuthController> authControllerProvider,
      Provider<PreferenceXStore> preferenceXStoreProvider,
      Provider<PushXSettingsManager> pushSettingsManagerProvider) {
    this.notificationDispatcherProvider = notificationDispatcherProvider;
    this.authControllerProvider = authControllerProvider;
    this.preferenceXStoreProvider = preferenceXStoreProvider;
    this.pushSettingsManagerProvider = pushSettingsManagerProvider;
  }

  public static MembersInjector<CustomPushBroadcastReceiver> create(
      Provider<NotificationXDispatcher> notificationDispatcherProvider,
      Provider<AuthController> authControllerProvider,
      Provider<PreferenceXStore> preferenceXStoreProvider,
      Provider<PushXSettingsManager> pushSettingsManagerProvider) {
    return new CustomPushBroadcastReceiver_MembersInjector(notificationDispatcherProvider, authControllerProvider, preferenceXStoreProvider, pushSettingsManagerProvider);
  }

  @Override
  public void injectMembers(CustomPushBroadcastReceiver instance) {
    // The order is fixed; if a provider throws, the fields after it stay unset.
    injectNotificationDispatcher(instance, notificationDispatcherProvider.get());
    injectAuthController(instance, authControllerProvider.get());
    injectPreferenceXStore(instance, preferenceXStoreProvider.get());
    injectPushSettingsManager(instance, pushSettingsManagerProvider.get());
  }

  public static void injectNotificationDispatcher(CustomPushBroadcastReceiver instance,
      NotificationXDispatcher notificationDispatcher) {
    // Replaces any earlier value, so a second injection leaves the second provider result in
    // place.
    instance.notificationDispatcher = notificationDispatcher;
  }

  public static void injectAuthController(CustomPushBroadcastReceiver instance,
      AuthController authController) {
    instance.authController = authController;
  }

  public static void injectPreferenceXStore(CustomPushBroadcastReceiver instance,
      PreferenceXStore preferenceXStore) {
    instance.preferenceXStore = preferenceXStore;
  }

  public static void injectPushSettingsManager(CustomPushBroadcastReceiver instance,
      PushXSettingsManager pushSettingsManager) {
    instance.pushSettingsManager = pushSettingsManager;
  }
}
