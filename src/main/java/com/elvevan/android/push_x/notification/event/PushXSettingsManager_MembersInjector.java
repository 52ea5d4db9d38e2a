/*
 * Sets PushXSettingsManager's eventXHandler once the object exists: injectMembers takes a handler
 * from the provider and writes it straight into the field, so the field must be visible to this
 * package.
 */
package com.elvevan.android.push_x.notification.event;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the settings manager's @Inject field.
 */
public final class PushXSettingsManager_MembersInjector implements MembersInjector<PushXSettingsManager> {
  private final Provider<PushXEventHandler> eventXHandlerProvider;

  public PushXSettingsManager_MembersInjector(Provider<PushXEventHandler> eventXHandlerProvider) {
    this.eventXHandlerProvider = eventXHandlerProvider;
  }

  public static MembersInjector<PushXSettingsManager> create(
      Provider<PushXEventHandler> eventXHandlerProvider) {
    return new PushXSettingsManager_MembersInjector(eventXHandlerProvider);
  }

  @Override
  public void injectMembers(PushXSettingsManager instance) {
    // Until this runs the field keeps its initial value; a null from the provider is stored as is.
    injectEventXHandler(instance, eventXHandlerProvider.get());
  }

  public static void injectEventXHandler(PushXSettingsManager instance,
      PushXEventHandler eventXHandler) {
    instance.eventXHandler = eventXHandler;
  }
}
