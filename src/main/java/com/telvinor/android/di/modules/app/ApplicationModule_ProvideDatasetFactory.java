/*
 * Makes the module's Dataset injectable. get() and proxyProvideDataset both call
 * ApplicationModule.provideDataset and pass the result through a null check.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.Dataset;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDatasetFactory implements Factory<Dataset> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDatasetFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Dataset get() {
    // Calls the module on each request with no inputs. A null Dataset throws NullPointerException
    // carrying the message below rather than being injected.
    return Preconditions.checkNotNull(module.provideDataset(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationModule_ProvideDatasetFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDatasetFactory(module);
  }

  public static Dataset proxyProvideDataset(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideDataset(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
