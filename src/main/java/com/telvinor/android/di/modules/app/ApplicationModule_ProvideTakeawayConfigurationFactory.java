/*
 * Publishes the module's TakeawayConfiguration through get() and
 * proxyProvideTakeawayConfiguration. Several other factories here take this type through
 * providers. Both paths call ApplicationModule.provideTakeawayConfiguration and reject null.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.shared.model.TakeawayConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTakeawayConfigurationFactory implements Factory<TakeawayConfiguration> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTakeawayConfigurationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TakeawayConfiguration get() {
    // Every get() calls the module again rather than returning a stored configuration. This
    // factory keeps nothing between calls.
    return Preconditions.checkNotNull(module.provideTakeawayConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationModule_ProvideTakeawayConfigurationFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideTakeawayConfigurationFactory(module);
  }

  public static TakeawayConfiguration proxyProvideTakeawayConfiguration(
      ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideTakeawayConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
