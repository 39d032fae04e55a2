/*
 * Supplies the LockableIdlingResource returned by AppTestingModule.provideRestaurantListResource,
 * which takes no inputs, so the module instance is the only state held.
 */
package com.telvinor.android.di.modules.testing;

import com.telvinor.android.common.testing.LockableIdlingResource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppTestingModule_ProvideRestaurantListResourceFactory implements Factory<LockableIdlingResource> {
  private final AppTestingModule module;

  public AppTestingModule_ProvideRestaurantListResourceFactory(AppTestingModule module) {
    this.module = module;
  }

  @Override
  public LockableIdlingResource get() {
    // The module is asked again on every get, and the module, not this factory, decides whether
    // the same resource object comes back each time. A null return throws a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(module.provideRestaurantListResource(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppTestingModule_ProvideRestaurantListResourceFactory create(
      AppTestingModule module) {
    return new AppTestingModule_ProvideRestaurantListResourceFactory(module);
  }

  public static LockableIdlingResource proxyProvideRestaurantListResource(AppTestingModule instance) {
    return Preconditions.checkNotNull(instance.provideRestaurantListResource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
