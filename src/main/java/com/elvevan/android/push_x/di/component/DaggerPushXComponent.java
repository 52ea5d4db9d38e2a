/*
 * Builds the PushXComponent graph, which caches nothing of its own: each accessor calls a
 * NotificationXModule or HandlerXModule provide method with values fetched at that moment from
 * LibXComponent and PushComponent. Builder gathers the two modules, which default when absent, and
 * the two required components, and build() passes all four to PushXComponentImpl. The inject
 * methods fill fields of a CustomPushBroadcastReceiver or PushXSettingsManager through these
 * accessors. Anything LibXComponent caches, such as the settings manager, preference store and
 * auth controller, is therefore shared, while the dispatcher and event handler are requested anew
 * on each call.
 */
package com.elvevan.android.push_x.di.component;

import com.elvevan.android.push_lite.di.component.PushComponent;
import com.elvevan.android.push_x.di.module.HandlerXModule;
import com.elvevan.android.push_x.di.module.HandlerXModule_ProvideEventHandlerFactory;
import com.elvevan.android.push_x.di.module.NotificationXModule;
import com.elvevan.android.push_x.di.module.NotificationXModule_ProvideDeviceAddressChangedNotifierFactory;
import com.elvevan.android.push_x.di.module.NotificationXModule_ProvideNotificationXDispatcherFactory;
import com.elvevan.android.push_x.notification.creator.DeviceAddressChangedNotifier;
import com.elvevan.android.push_x.notification.dispatcher.NotificationXDispatcher;
import com.elvevan.android.push_x.notification.event.PushXEventHandler;
import com.elvevan.android.push_x.notification.event.PushXSettingsManager;
import com.elvevan.android.push_x.notification.event.PushXSettingsManager_MembersInjector;
import com.elvevan.android.push_x.notification.receiver.CustomPushBroadcastReceiver;
import com.elvevan.android.push_x.notification.receiver.CustomPushBroadcastReceiver_MembersInjector;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class DaggerPushXComponent {
  private DaggerPushXComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only stores its four inputs; unlike LibXComponentImpl it builds no providers, so every
   * dependency is resolved when an accessor or inject method runs.
   */
  private static final class PushXComponentImpl implements PushXComponent {
    private final PushXComponentImpl pushXComponentImpl = this;

    private final NotificationXModule notificationXModule;

    private final LibXComponent libXComponent;

    private final PushComponent pushComponent;

    private final HandlerXModule handlerXModule;

    private PushXComponentImpl(NotificationXModule notificationXModuleParam,
        HandlerXModule handlerXModuleParam, LibXComponent libXComponentParam,
        PushComponent pushComponentParam) {
      this.notificationXModule = notificationXModuleParam;
      this.libXComponent = libXComponentParam;
      this.pushComponent = pushComponentParam;
      this.handlerXModule = handlerXModuleParam;

    }

    @Override
    public DeviceAddressChangedNotifier deviceAddressChangedNotifier() {
      // The context comes from LibXComponent and the notification generator from PushComponent;
      // each is null-checked, so a component returning null raises NullPointerException before the
      // module method runs.
      return NotificationXModule_ProvideDeviceAddressChangedNotifierFactory.provideDeviceAddressChangedNotifier(notificationXModule, Preconditions.checkNotNullFromComponent(libXComponent.context()), Preconditions.checkNotNullFromComponent(pushComponent.notificationGenerator()));
    }

    @Override
    public NotificationXDispatcher provideNotificationDispatcher() {
      // Fetches five values on every call, four from LibXComponent and the mapper from
      // PushComponent; nothing is cached here, so two calls invoke the module method twice.
      return NotificationXModule_ProvideNotificationXDispatcherFactory.provideNotificationXDispatcher(notificationXModule, Preconditions.checkNotNullFromComponent(libXComponent.context()), Preconditions.checkNotNullFromComponent(libXComponent.settingsXManager()), Preconditions.checkNotNullFromComponent(libXComponent.eventSender()), Preconditions.checkNotNullFromComponent(pushComponent.notificationMapper()), Preconditions.checkNotNullFromComponent(libXComponent.eventManager()));
    }

    @Override
    public PushXEventHandler pushXEventHandler() {
      return HandlerXModule_ProvideEventHandlerFactory.provideEventHandler(handlerXModule, Preconditions.checkNotNullFromComponent(libXComponent.context()));
    }

    @Override
    public void inject(CustomPushBroadcastReceiver pushBroadcastReceiver) {
      injectCustomPushBroadcastReceiver(pushBroadcastReceiver);
    }

    @Override
    public void inject(PushXSettingsManager pushSettingsXManager) {
      injectPushXSettingsManager(pushSettingsXManager);
    }

    /**
     * The dispatcher comes from provideNotificationDispatcher(), so each injected receiver
     * triggers a new module call, while the other three fields come from LibXComponent's cached
     * objects.
     */
    private CustomPushBroadcastReceiver injectCustomPushBroadcastReceiver(
        CustomPushBroadcastReceiver instance) {
      CustomPushBroadcastReceiver_MembersInjector.injectPreferenceXStore(instance, Preconditions.checkNotNullFromComponent(libXComponent.preferenceXStore()));
      CustomPushBroadcastReceiver_MembersInjector.injectPushSettingsManager(instance, Preconditions.checkNotNullFromComponent(libXComponent.settingsXManager()));
      CustomPushBroadcastReceiver_MembersInjector.injectAuthController(instance, Preconditions.checkNotNullFromComponent(libXComponent.authController()));
      CustomPushBroadcastReceiver_MembersInjector.injectNotificationDispatcher(instance, provideNotificationDispatcher());
      return instance;
    }

    private PushXSettingsManager injectPushXSettingsManager(PushXSettingsManager instance) {
      // Only the event handler is set, built from HandlerXModule with LibXComponent's context on
      // every injection.
      PushXSettingsManager_MembersInjector.injectEventXHandler(instance, pushXEventHandler());
      return instance;
    }
  }

  public static final class Builder {
    private NotificationXModule notificationXModule;

    private HandlerXModule handlerXModule;

    private LibXComponent libXComponent;

    private PushComponent pushComponent;

    private Builder() {
    }

    public Builder notificationXModule(NotificationXModule notificationXModule) {
      this.notificationXModule = Preconditions.checkNotNull(notificationXModule);
      return this;
    }

    public Builder handlerXModule(HandlerXModule handlerXModule) {
      this.handlerXModule = Preconditions.checkNotNull(handlerXModule);
      return this;
    }

    public Builder libXComponent(LibXComponent libXComponent) {
      this.libXComponent = Preconditions.checkNotNull(libXComponent);
      return this;
    }

    public Builder pushComponent(PushComponent pushComponent) {
      this.pushComponent = Preconditions.checkNotNull(pushComponent);
      return this;
    }

    /**
     * Unlike LibXComponent's builder, both modules here are optional and only the two components
     * are required; a missing component raises IllegalStateException. Defaulted modules are stored
     * back in the builder, so a second build() reuses them.
     */
    public PushXComponent build() {
      if (notificationXModule == null) {
        this.notificationXModule = new NotificationXModule();
      }
      if (handlerXModule == null) {
        this.handlerXModule = new HandlerXModule();
      }
      Preconditions.checkBuilderRequirement(libXComponent, LibXComponent.class);
      Preconditions.checkBuilderRequirement(pushComponent, PushComponent.class);
      return new PushXComponentImpl(notificationXModule, handlerXModule, libXComponent, pushComponent);
    }
  }
}
