/*
 * Supplies a FirebaseMessagingService instance from ServiceModule.provideMessageService, which
 * takes no dependencies. get() goes through the static provideMessageService, which throws a
 * NullPointerException if the module returns null; the module method runs again on each get().
 */
package com.elvevan.android.push_x.di.module;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideMessageServiceFactory implements Factory<FirebaseMessagingService> {
  private final ServiceModule module;

  public ServiceModule_ProvideMessageServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public FirebaseMessagingService get() {
    return provideMessageService(module);
  }

  public static ServiceModule_ProvideMessageServiceFactory create(ServiceModule module) {
    return new ServiceModule_ProvideMessageServiceFactory(module);
  }

  public static FirebaseMessagingService provideMessageService(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessageService());
  }
}
