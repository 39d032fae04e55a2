/*
 * Hands out the TakeawayPayAllowanceModelConverter from
 * UserModule.provideTakeawayPayModelConverter, which needs no dependencies. Both get() and the
 * static proxy make the same module call and apply the same null check.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.core.checkout.converter.TakeawayPayAllowanceModelConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProvideTakeawayPayModelConverterFactory implements Factory<TakeawayPayAllowanceModelConverter> {
  private final UserModule module;

  public UserModule_ProvideTakeawayPayModelConverterFactory(UserModule module) {
    this.module = module;
  }

  @Override
  public TakeawayPayAllowanceModelConverter get() {
    // Each call reaches the module again, and a null converter throws NullPointerException.
    return Preconditions.checkNotNull(module.provideTakeawayPayModelConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserModule_ProvideTakeawayPayModelConverterFactory create(UserModule module) {
    return new UserModule_ProvideTakeawayPayModelConverterFactory(module);
  }

  /**
   * Used when only the module instance is at hand; no Provider is involved.
   */
  public static TakeawayPayAllowanceModelConverter proxyProvideTakeawayPayModelConverter(
      UserModule instance) {
    return Preconditions.checkNotNull(instance.provideTakeawayPayModelConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
