/*
 * Fills the notificationHelper field of an existing FirebaseCloudMessagingService instead of
 * passing it through a constructor. injectMembers pulls a NotificationHelper from the stored
 * provider and delegates to the static injectNotificationHelper, which writes the field. Callers
 * that already hold a helper can call that static method directly.
 */
package com.telvinor.android.notification;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseCloudMessagingService_MembersInjector implements MembersInjector<FirebaseCloudMessagingService> {
  private final Provider<NotificationHelper> notificationHelperProvider;

  public FirebaseCloudMessagingService_MembersInjector(
      Provider<NotificationHelper> notificationHelperProvider) {
    this.notificationHelperProvider = notificationHelperProvider;
  }

  public static MembersInjector<FirebaseCloudMessagingService> create(
      Provider<NotificationHelper> notificationHelperProvider) {
    return new FirebaseCloudMessagingService_MembersInjector(notificationHelperProvider);
  }

  @Override
  public void injectMembers(FirebaseCloudMessagingService instance) {
    injectNotificationHelper(instance, notificationHelperProvider.get());
  }

  public static void injectNotificationHelper(FirebaseCloudMessagingService instance,
      NotificationHelper notificationHelper) {
    // This direct field write only compiles if notificationHelper is visible from this package, so
    // the field cannot be made private.
    instance.notificationHelper = notificationHelper;
  }
}
