/*
 * Supplies the PushXEventHandler by handing a Context to HandlerXModule.provideEventHandler. get()
 * resolves the Context anew on each call and delegates to the static provideEventHandler, which
 * throws a NullPointerException if the module returns null.
 */
package com.elvevan.android.push_x.di.module;

import android.content.Context;

import com.elvevan.android.push_x.notification.event.PushXEventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HandlerXModule_ProvideEventHandlerFactory implements Factory<PushXEventHandler> {
  private final HandlerXModule module;

  private final Provider<Context> contextProvider;

  public HandlerXModule_ProvideEventHandlerFactory(HandlerXModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PushXEventHandler get() {
    return provideEventHandler(module, contextProvider.get());
  }

  public static HandlerXModule_ProvideEventHandlerFactory create(HandlerXModule module,
      Provider<Context> contextProvider) {
    return new HandlerXModule_ProvideEventHandlerFactory(module, contextProvider);
  }

  /**
   * Being static, this lets a caller with a resolved Context reach the module directly while
   * keeping the same null check on the result.
   */
  public static PushXEventHandler provideEventHandler(HandlerXModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventHandler(context));
  }
}
