/*
 * Sets PeriodicLoginWorker's auth controller and preference store after the worker exists:
 * injectMembers fetches one value from each provider and writes it through a static inject method,
 * which can also be called alone with a ready value.
 */
package com.elvevan.android.push_x.worker;

import com.elvevan.android.push_x.auth.AuthController;
import com.elvevan.android.push_x.local.PreferenceXStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the worker's @Inject fields.
 */
public final class PeriodicLoginWorker_MembersInjector implements MembersInjector<PeriodicLoginWorker> {
  private final Provider<AuthController> authControllerProvider;

  private final Provider<PreferenceXStore> preferenceXStoreProvider;

  /**
   * Keeps the providers without calling them, so nothing is built until injection.
   */
  public PeriodicLoginWorker_MembersInjector(Provider<AuthController> authControllerProvider,
      Provider<PreferenceXStore> preferenceXStoreProvider) {
    this.authControllerProvider = authControllerProvider;
    this.preferenceXStoreProvider = preferenceXStoreProvider;
  }

  public static MembersInjector<PeriodicLoginWorker> create(
      Provider<AuthController> authControllerProvider,
      Provider<PreferenceXStore> preferenceXStoreProvider) {
    return new PeriodicLoginWorker_MembersInjector(authControllerProvider, preferenceXStoreProvider);
  }

  @Override
  public void injectMembers(PeriodicLoginWorker instance) {
    // The auth controller is set first; if its provider throws, the preference store stays unset.
    injectAuthController(instance, authControllerProvider.get());
    injectPreferenceXStore(instance, preferenceXStoreProvider.get());
  }

  public static void injectAuthController(PeriodicLoginWorker instance,
      AuthController authController) {
    // Plain field write with no null check.
    instance.authController = authController;
  }

  public static void injectPreferenceXStore(PeriodicLoginWorker instance,
      PreferenceXStore preferenceXStore) {
    instance.preferenceXStore = preferenceXStore;
  }
}
