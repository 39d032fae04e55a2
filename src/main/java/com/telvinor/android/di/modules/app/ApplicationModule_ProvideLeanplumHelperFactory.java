/*
 * Supplies a LeanplumHelper by calling ApplicationModule.provideLeanplumHelper. This happens
 * either on each get() of this factory or through the static proxy for callers that hold the
 * module.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.activity.content.inbox.LeanplumHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLeanplumHelperFactory implements Factory<LeanplumHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLeanplumHelperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LeanplumHelper get() {
    // No dependencies are resolved first, so this call can fail only if the module throws or
    // returns null. A null return raises NullPointerException.
    return Preconditions.checkNotNull(module.provideLeanplumHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationModule_ProvideLeanplumHelperFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideLeanplumHelperFactory(module);
  }

  public static LeanplumHelper proxyProvideLeanplumHelper(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideLeanplumHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
