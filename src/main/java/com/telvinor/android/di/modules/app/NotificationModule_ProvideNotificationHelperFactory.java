/*
 * Supplies a NotificationHelper by calling NotificationModule.provideNotificationHelper, which
 * takes no dependencies. get() is used when Dagger holds this factory as a Provider, and the
 * static proxy is used when it already holds the module. Both paths end in the same non-null
 * check.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.notification.NotificationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationModule_ProvideNotificationHelperFactory implements Factory<NotificationHelper> {
  private final NotificationModule module;

  public NotificationModule_ProvideNotificationHelperFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public NotificationHelper get() {
    // A null from the module fails here with NullPointerException, so injection sites can rely on
    // a real helper.
    return Preconditions.checkNotNull(module.provideNotificationHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NotificationModule_ProvideNotificationHelperFactory create(
      NotificationModule module) {
    return new NotificationModule_ProvideNotificationHelperFactory(module);
  }

  public static NotificationHelper proxyProvideNotificationHelper(NotificationModule instance) {
    return Preconditions.checkNotNull(instance.provideNotificationHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
