/*
 * Supplies a GoogleRequestHelper, built from the TakeawayConfiguration, under the method name
 * provideLocationRequestHelper. get() pulls the configuration from its provider and passes it to
 * NetworkModule. proxyProvideLocationRequestHelper does the same with a configuration supplied by
 * the caller, and both reject null.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.service.google.GoogleRequestHelper;
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideLocationRequestHelperFactory implements Factory<GoogleRequestHelper> {
  private final NetworkModule module;

  private final Provider<TakeawayConfiguration> configurationProvider;

  public NetworkModule_ProvideLocationRequestHelperFactory(NetworkModule module,
      Provider<TakeawayConfiguration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public GoogleRequestHelper get() {
    // The only input is the configuration, fetched on every call. Nothing is cached here, and a
    // null helper throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideLocationRequestHelper(configurationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideLocationRequestHelperFactory create(NetworkModule module,
      Provider<TakeawayConfiguration> configurationProvider) {
    return new NetworkModule_ProvideLocationRequestHelperFactory(module, configurationProvider);
  }

  public static GoogleRequestHelper proxyProvideLocationRequestHelper(NetworkModule instance,
      TakeawayConfiguration configuration) {
    return Preconditions.checkNotNull(instance.provideLocationRequestHelper(configuration), "Cannot return null from a non-@Nullable @Provides method");
  }
}
