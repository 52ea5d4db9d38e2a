/*
 * Supplies a TokenXBuilder straight from AuthModule.provideTokenXBuilder, which takes no
 * dependencies. get() calls the static helper, which throws a NullPointerException if the module
 * returns null; the module method runs again on each call.
 */
package com.elvevan.android.push_x.di.module;

import com.elvevan.android.push_x.auth.TokenXBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthModule_ProvideTokenXBuilderFactory implements Factory<TokenXBuilder> {
  private final AuthModule module;

  public AuthModule_ProvideTokenXBuilderFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public TokenXBuilder get() {
    return provideTokenXBuilder(module);
  }

  public static AuthModule_ProvideTokenXBuilderFactory create(AuthModule module) {
    return new AuthModule_ProvideTokenXBuilderFactory(module);
  }

  public static TokenXBuilder provideTokenXBuilder(AuthModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTokenXBuilder());
  }
}
